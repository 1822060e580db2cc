/*
 * Collector step for statusFlow. For each non-null config, and only while the widget has not been
 * collected, it switches to Dispatchers.Main and runs PlacementConfigurator2.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal class WidgetConfigApplier(
    private val viewRef: WeakReference<VideoFeedWidget>,
) : suspend (VideoFeedConfig?) -> Unit {
    override suspend fun invoke(status: VideoFeedConfig?) {
        val widget: VideoFeedWidget? = viewRef.get()
        if (widget != null && status != null) {
            withContext(Dispatchers.Main) { PlacementConfigurator2(widget).invoke(this) }
        }
    }
}
