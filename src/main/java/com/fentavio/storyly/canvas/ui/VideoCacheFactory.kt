/*
 * Builds a new VideoCache with the shared media user agent; as a function type it can be passed to
 * lazy to build the cache on first use.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import com.fentavio.storyly.coreinternal.data.managers.cache.VideoCache
import com.fentavio.storyly.coreinternal.data.managers.cache.mediaUserAgent

internal class VideoCacheFactory(private val context: Context) : () -> VideoCache {
    override fun invoke(): VideoCache = VideoCache(context, mediaUserAgent)
}
