/*
 * Relays an analytics event with its layer item, source component, payload and callback straight
 * to the container's onUserReaction listener, the same path UserReactionForwarder takes.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class ReactionEventRelay(
    private val presenter: StoryLayerContainer
) : (StoryBarAnalyticsEvent, StorylyLayerItem?, StoryBarComponent?, JsonObject?, ((Any) -> Unit)?) -> Unit {
    override fun invoke(
        analyticsEvent: StoryBarAnalyticsEvent,
        layerItem: StorylyLayerItem?,
        source: StoryBarComponent?,
        payload: JsonObject?,
        callback: ((Any) -> Unit)?
    ) {
        // Nothing happens when onUserReaction is null, and callback then goes unused.
        presenter.onUserReaction?.invoke(analyticsEvent, layerItem, source, payload, callback)
    }
}
