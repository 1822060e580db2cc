/*
 * Relays a user reaction and its analytics event to the container's reaction callback. A null
 * layer item or null component ends the call early without reaching that callback. The payload is
 * passed through even when null, while a missing completion is replaced by an empty lambda.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionRelay2(private val container: LayerController) :
    (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {
    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        payload: JsonObject?,
        completion: ((Boolean) -> Unit)?
    ) {
        // When the container's reaction callback is null, nothing runs, and completion is never
        // called from here.
        container.onUserReaction?.invoke(analyticsEvent, layerItem ?: return, component ?: return, payload, completion ?: {})
    }
}
