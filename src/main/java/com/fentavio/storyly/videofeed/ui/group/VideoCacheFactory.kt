package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.coreinternal.data.managers.cache.VideoCache
import com.fentavio.storyly.coreinternal.data.managers.cache.mediaUserAgent

/**
 * A factory that builds a new VideoCache on every call from the controller's context and the
 * shared media user agent, never reusing an earlier instance.
 */
internal class VideoCacheFactory(private val controller: GroupVideoPlayer) : () -> VideoCache {
    override fun invoke(): VideoCache {
        return VideoCache(
            controller.context,
            mediaUserAgent
        )
    }
}
