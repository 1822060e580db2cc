/*
 * Passes a layer's reaction to the container's onUserReaction with the analytics event, layer
 * item, component, payload and completion as given, nulls included, with no check and no default.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

/**
 * The container is read on each call, so a listener set or replaced after construction is the one
 * used.
 */
internal class UserReactionForwarder(val container: LayerController) :
    (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Any?) -> Unit)?) -> Unit {
    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        payload: JsonObject?,
        completion: ((Any?) -> Unit)?
    ) {
        // If onUserReaction is unset, the reaction is ignored and any completion given here is
        // never invoked.
        container.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, completion)
    }
}
