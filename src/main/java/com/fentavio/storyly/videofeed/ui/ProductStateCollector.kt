/*
 * Coroutine body that keeps collecting the provider's configFlow and passes each value to a
 * DataProviderUpdater that holds the widget only weakly.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.lang.ref.WeakReference

internal class ProductStateCollector(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<VideoFeedWidget>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels an update still running when a newer value arrives, so only the
        // latest one finishes.
        provider.configFlow.collectLatest(DataProviderUpdater(viewRef))
    }
}
