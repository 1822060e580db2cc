/*
 * Coroutine body that collects the provider's statusFlow through WidgetConfigApplier.
 * collectLatest cancels an apply still in progress when a newer status arrives.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.lang.ref.WeakReference

internal class ConfigCollector2(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<VideoFeedWidget>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        provider.statusFlow.collectLatest(WidgetConfigApplier(viewRef))
    }
}
