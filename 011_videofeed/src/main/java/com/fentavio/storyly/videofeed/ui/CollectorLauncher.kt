/*
 * Coroutine body that starts three sibling collectors in the given scope, for configFlow,
 * statusFlow and loadFailedFlow. They share one provider and one weak widget reference. Each
 * launch returns at once, so the collectors run concurrently and end when the scope is cancelled.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class CollectorLauncher(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<VideoFeedWidget>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        with(p1) {
            launch(block = ProductStateCollector(
                provider,
                viewRef,
            ))
            launch(block = ConfigCollector2(
                provider,
                viewRef,
            ))
            launch(block = LoadFailureCollector(
                provider,
                viewRef,
            ))
        }
    }
}
