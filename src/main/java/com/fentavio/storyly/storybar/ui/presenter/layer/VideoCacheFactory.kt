/*
 * Each call builds a separate VideoCache from the context and mediaUserAgent, so every call
 * returns a new object.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import com.fentavio.storyly.coreinternal.data.managers.cache.VideoCache
import com.fentavio.storyly.coreinternal.data.managers.cache.mediaUserAgent

internal class VideoCacheFactory(
    private val context: Context
) : Function0<VideoCache> {
    override fun invoke(): VideoCache = VideoCache(context, mediaUserAgent)
}
