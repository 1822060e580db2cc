/*
 * Relays a user reaction to the container's reaction handler without changes, along with its layer
 * item, component, metadata and registration callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class ReactionEventRelay (
    private val container: LayerController
) : (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {

    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        metadata: JsonObject?,
        onRegistered: ((Boolean) -> Unit)?
    ) {
        // When no handler is set, the reaction is dropped and onRegistered is not invoked from
        // here.
        container.onUserReaction?.invoke(analyticsEvent, layerItem ?: return, component ?: return, metadata, onRegistered ?: {})
    }
}
