/*
 * Running it assigns the given video feed config to the manager, replacing the config it held.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.config.VideoFeedConfig

internal class ProcessInitCoroutine(
    private val manager: DataProcessingManager,
    private val config: VideoFeedConfig,
) {

    suspend fun run() {
        manager.config = config
    }
}
