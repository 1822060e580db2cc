/*
 * Turns a StoryLayerContainer's onUserReaction hook into a function value that layers can call
 * with an event, layer item, component, JSON payload and optional result callback.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class ReactionEventForwarder(private val storyLayerContainer: StoryLayerContainer) :
    Function5<AnalyticsEvent, StorylyLayerItem?, StoryBarComponent?, JsonObject?, Function1<Any?, Unit>?, Unit> {
    override fun invoke(
        type: AnalyticsEvent,
        layerItem: StorylyLayerItem?,
        instance: StoryBarComponent?,
        payload: JsonObject?,
        callback: Function1<Any?, Unit>?
    ) {
        // The container's current hook is looked up each time, so it can be replaced or set later.
        // If it is null, the call does nothing and the callback is never run.
        storyLayerContainer.onUserReaction?.invoke(type, layerItem, instance, payload, callback)
    }
}
