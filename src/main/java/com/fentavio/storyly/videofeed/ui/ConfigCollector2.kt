/*
 * Coroutine body that collects the provider's statusFlow through WidgetConfigApplier.
 * collectLatest cancels an apply still in progress when a newer status arrives.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import java.lang.ref.WeakReference

internal class ConfigCollector2(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<VideoFeedWidget>,
) {
    suspend fun invoke(scope: CoroutineScope) {
        (provider.statusFlow as Flow<VideoFeedConfig?>).collectLatest(WidgetConfigApplier(viewRef))
    }
}
