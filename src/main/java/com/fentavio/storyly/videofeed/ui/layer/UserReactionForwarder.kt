/*
 * Forwards a user reaction's analytics event, layer item, component, payload and callback,
 * unchanged, to the owner container's reaction listener.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionForwarder(private val owner: LayerController) : (
    AnalyticsEvent2,
    StorylyLayerItem?,
    VideoFeedComponent?,
    JsonObject?,
    ((Boolean) -> Unit)?
) -> Unit {
    /**
     * The listener is read from the owner on every call, so a later replacement takes effect, and
     * a null listener makes this a no-op.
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
