/*
 * Forwards one retail media event, with its config and source label, to the manager's retail media
 * client when invoked from a coroutine.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig
import com.fentavio.storyly.retailmedia.StorylyRetailMedia
import com.fentavio.storyly.retailmedia.model.RetailMediaEvent

internal class TrackRetailEvent(
    private val manager: RetailMediaWidgetManager,
    private val event: RetailMediaEvent,
    private val config: STRRetailMediaConfig,
    private val source: String
) {
    suspend operator fun invoke() {
        manager.retailMedia.value.trackEvent(event, config, source)
    }
}
