/*
 * Creates, on first use, the VideoCache whose data source factory the banner video player reads
 * media through.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import com.fentavio.storyly.coreinternal.data.managers.cache.VideoCache
import com.fentavio.storyly.coreinternal.data.managers.cache.mediaUserAgent

internal class VideoCacheFactory(
    private val context: Context
) : () -> VideoCache {
    override operator fun invoke(): VideoCache {
        return VideoCache(context, mediaUserAgent)
    }
}
