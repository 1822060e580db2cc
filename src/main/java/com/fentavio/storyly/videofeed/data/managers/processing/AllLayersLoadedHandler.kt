/*
 * Passes the current widget data's group items, or an empty list when no widget data is loaded,
 * with the component id to the conditional manager's reaction processing.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent

internal class AllLayersLoadedHandler(
    private val manager: DataProcessingManager,
    private val component: VideoFeedComponent,
) : () -> Unit {

    override fun invoke() {
        val storylyWidgetData = manager.storylyWidgetData.value
        manager.conditionalManager.value.processReaction(
            storylyWidgetData?.groupItems.orEmpty(),
            component.id
        )
    }
}
