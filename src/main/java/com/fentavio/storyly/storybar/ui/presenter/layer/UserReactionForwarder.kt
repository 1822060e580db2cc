/*
 * Passes a user reaction, with its layer item, source component, JSON payload and URL callback,
 * unchanged to the container's onUserReaction listener.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionForwarder(
    private val presenter: StoryLayerContainer
) : (StoryBarAnalyticsEvent, StorylyLayerItem?, StoryBarComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {
    override fun invoke(
        analyticsEvent: StoryBarAnalyticsEvent,
        layerItem: StorylyLayerItem?,
        source: StoryBarComponent?,
        payload: JsonObject?,
        urlCallback: ((Boolean) -> Unit)?
    ) {
        // If onUserReaction is null, the event is dropped and urlCallback is not called from here.
        presenter.onUserReaction?.invoke(analyticsEvent, layerItem, source, payload, urlCallback)
    }
}
