/*
 * Fetches retail media for a set of topics through the owner's state and, on success, lets the
 * owner merge the media into the given story groups. load suspends on getMedia and then stops if
 * its scope was cancelled in the meantime, so stale results are dropped. Failures go to the
 * owner's errorListener. A successful merge that reports a change fires updateListener, which
 * DataProcessor turns into a SeenStateUpdate.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig
import com.fentavio.storyly.retailmedia.model.RetailMediaAdsResult
import com.fentavio.storyly.storybar.data.WidgetData2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Loads retail media ads for the given topics and merges them into the story groups.
 */
internal class RetailMediaAdsLoader(
    private val owner: RetailMediaWidgetManager,
    private val topics: List<String>,
    private val config: STRRetailMediaConfig,
    private val storyGroups: WidgetData2,
) {

    suspend fun load(scope: CoroutineScope) {
        val result = owner.retailMedia.value.getMedia(topics, config)

        // Return early when the coroutine scope is no longer active
        if (!scope.isActive) return

        val shouldUpdate = when (result) {
            is RetailMediaAdsResult.Success ->
                RetailMediaWidgetManager.attachMediaTo(storyGroups, result.mediaByTopic)
            is RetailMediaAdsResult.Fail -> {
                owner.errorListener?.invoke(result.errorMessage)
                false
            }
        }

        if (shouldUpdate) {
            owner.updateListener?.invoke()
        }
    }
}
