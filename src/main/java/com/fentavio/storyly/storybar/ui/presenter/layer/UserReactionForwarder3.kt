/*
 * Passes a user reaction's analytics event, layer item, component, payload and optional callback
 * unchanged to the owner's onUserReaction. The handler is read on every call, so one set later is
 * still used. While it is null, the reaction is dropped without any error.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent3
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionForwarder3(private val owner: StoryLayerContainer) :
    (
    (AnalyticsEvent3, StorylyLayerItem?, StoryBarComponent?, JsonObject?, ((Any?) -> Any?)?) -> Unit
) {
    override fun invoke(
        analyticsEvent: AnalyticsEvent3,
        layerItem: StorylyLayerItem?,
        component: StoryBarComponent?,
        payload: JsonObject?,
        callback: ((Any?) -> Any?)?,
    ) {
        owner.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
    }
}
