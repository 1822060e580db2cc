/*
 * Collects the provider's configFlow and pushes each non-null value into the widget through
 * updateFromData.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest

internal class ProviderStateFlowCollector(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<STRVideoFeedWidget>
) {
    suspend fun collect() {
        // The view is held weakly, so values are skipped once it is gone. collectLatest cancels an
        // unfinished update when a newer value arrives.
        provider.configFlow.collectLatest { data ->
            val view = viewRef.get() ?: return@collectLatest
            data?.let {
                view.updateFromData(data = it)
            }
        }
    }
}
