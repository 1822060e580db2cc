/*
 * Adapts the layer container's user-reaction callback into a plain function object, so it can be
 * handed to code that takes a five-argument lambda. Each call passes every argument through
 * unchanged to the container's current handler.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionForwarder2(private val layer: LayerController) :
    (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {

    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        componentPayload: JsonObject?,
        callback: ((Boolean) -> Unit)?
    ) {
        // The handler is read at call time, so swapping or clearing it later takes effect; when it
        // is null the reaction is dropped and the callback never runs.
        layer.onUserReaction?.invoke(analyticsEvent, layerItem ?: return, component ?: return, componentPayload, callback ?: {})
    }
}
