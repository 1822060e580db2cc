/*
 * Passes a user reaction unchanged to the container's reaction handler, along with its layer item,
 * component, metadata and registration callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

class ReactionEventForwarder(
    private val container: LayerController
) : (AnalyticsEvent, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Any?) -> Unit)?) -> Unit {

    override fun invoke(
        analyticsEvent: AnalyticsEvent,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        metadata: JsonObject?,
        onRegistered: ((Any?) -> Unit)?
    ) {
        // If the container has no handler set, the reaction is dropped and onRegistered is not
        // called from here.
        container.onUserReaction?.invoke(analyticsEvent, layerItem, component, metadata, onRegistered)
    }
}
