/*
 * Coroutine body that collects every loadFailedFlow value with an EmptyDataCollector that holds
 * the widget weakly. Plain collect handles failures one after another and cancels none.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

internal class LoadFailureCollector(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<VideoFeedWidget>,
) {
    suspend fun invoke(scope: CoroutineScope) {
        provider.loadFailedFlow.collect(EmptyDataCollector(viewRef))
    }
}
