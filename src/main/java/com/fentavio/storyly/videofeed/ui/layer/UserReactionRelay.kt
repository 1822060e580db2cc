/*
 * Relays a user reaction's analytics event, layer item, component, payload and callback,
 * unchanged, to whichever reaction listener the owner container holds.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionRelay(private val owner: LayerController) : (
    AnalyticsEvent2,
    StorylyLayerItem?,
    VideoFeedComponent?,
    JsonObject?,
    ((Boolean) -> Unit)?
) -> Unit {
    /**
     * onUserReaction is fetched through its property reference on each call, so the listener set
     * at that moment receives the reaction, and nothing happens when it is null.
     */
    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        payload: JsonObject?,
        callback: ((Boolean) -> Unit)?
    ) {
        owner.onUserReaction?.invoke(analyticsEvent, layerItem ?: return, component ?: return, payload, callback ?: {})
    }
}
