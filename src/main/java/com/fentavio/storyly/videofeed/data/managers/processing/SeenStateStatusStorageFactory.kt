/*
 * Each invocation builds a new seen-state storage from the manager's context; no instance is
 * cached here.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.data.managers.storage.SeenStateStatusStorage

internal class SeenStateStatusStorageFactory(
    private val manager: DataProcessingManager,
) : () -> SeenStateStatusStorage {

    override fun invoke(): SeenStateStatusStorage {
        return SeenStateStatusStorage(
            context = manager.context
        )
    }
}
