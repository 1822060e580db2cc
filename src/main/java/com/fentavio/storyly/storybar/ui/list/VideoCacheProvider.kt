/*
 * Builds the video cache lazily for VideoPlaybackController.videoCache, using the controller's
 * context.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.coreinternal.data.managers.cache.VideoCache
import com.fentavio.storyly.coreinternal.data.managers.cache.getMediaUserAgent

// Lazily initializes the video cache used by cover videos.
internal class VideoCacheProvider(
    private val controller: VideoPlaybackController
) : () -> VideoCache {
    // Builds the cache with the media user agent.
    override fun invoke(): VideoCache {
        // The cache is built only on the first read of videoCache.value, then reused.
        val userAgent = getMediaUserAgent()
        return VideoCache(controller.context, userAgent)
    }
}
