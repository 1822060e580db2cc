/*
 * Starts four independent coroutines in a scope the caller supplies. Each one collects a single
 * stream from the data provider and hands it to the widget through a weak reference. The
 * coroutines share the scope's lifetime.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PresenterScopeLauncher(
    private val provider: VideoFeedDataProvider,
    private val widgetRef: WeakReference<VideoFeedWidget>
) {

    /** Registers all long-running coroutine collectors for the given scope. */
    fun CoroutineScope.launchCollectors() {
        // Each collector gets its own launch because collect suspends, so calling them in sequence
        // would hold back every collector after the first.
        launch {
            ProviderStateFlowCollector(provider, widgetRef).collect()
        }

        launch {
            ConfigFlowCollector(provider, widgetRef).collect()
        }

        launch {
            provider.eventFlow.collect(ScrollToPositionCollector(widgetRef))
        }

        launch {
            provider.loadFailedFlow.collect(EmptyDataWidgetCollector(widgetRef))
        }
    }
}
