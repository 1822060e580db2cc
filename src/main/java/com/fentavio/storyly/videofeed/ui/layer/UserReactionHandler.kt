/*
 * Relays a user reaction with its analytics event to the container's reaction callback. A null
 * layer item or component makes the handler return before the callback runs. The payload may stay
 * null, and a null completion becomes a no-op, so the callback always receives a non-null
 * completion.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionHandler(
    private val container: LayerController
) : (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {
    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        payload: JsonObject?,
        completion: ((Boolean) -> Unit)?
    ) {
        // If the container has no reaction callback, the call is dropped and this handler never
        // invokes completion.
        container.onUserReaction?.invoke(analyticsEvent, layerItem ?: return, component ?: return, payload, completion ?: {})
    }
}
