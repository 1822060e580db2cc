/*
 * Dispatches a user reaction straight to the container's reaction handler, along with its optional
 * layer item, component, metadata and registration callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

class ReactionEventDispatcher(
    private val container: LayerController
) : (AnalyticsEvent, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Any?) -> Unit)?) -> Unit {

    override fun invoke(
        analyticsEvent: AnalyticsEvent,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        metadata: JsonObject?,
        onRegistered: ((Any?) -> Unit)?
    ) {
        // When the container's handler is null, the event is dropped and onRegistered is not
        // called from here.
        container.onUserReaction?.invoke(analyticsEvent, layerItem, component, metadata, onRegistered)
    }
}
