/*
 * Presents a StoryLayerContainer's user-reaction hook as a plain five-argument function. A layer
 * can then report an analytics event along with its layer item, component, JSON payload and result
 * callback.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionForwarder(private val storyLayerContainer: StoryLayerContainer) :
    Function5<AnalyticsEvent, StorylyLayerItem?, StoryBarComponent?, JsonObject?, Function1<Any?, Unit>?, Unit> {
    override fun invoke(
        type: AnalyticsEvent,
        layerItem: StorylyLayerItem?,
        instance: StoryBarComponent?,
        payload: JsonObject?,
        callback: Function1<Any?, Unit>?
    ) {
        // The hook is read on every call, so a handler set after this forwarder was built is still
        // reached. When no handler is set, the event is dropped silently.
        storyLayerContainer.onUserReaction?.invoke(type, layerItem, instance, payload, callback)
    }
}
