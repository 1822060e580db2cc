/*
 * Coroutine body that starts two sibling collectors in the given scope, for statusFlow and
 * loadFailedFlow (the widget's init collects widgetDataFlow itself). They share one provider and
 * one weak widget reference. Each launch returns at once, so the collectors run concurrently and
 * end when the scope is cancelled.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class CollectorLauncher(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<VideoFeedWidget>,
) {
    suspend fun invoke(scope: CoroutineScope) {
        with(scope) {
            launch { ConfigCollector2(provider, viewRef).invoke(this) }
            launch { LoadFailureCollector(provider, viewRef).invoke(this) }
        }
    }
}
