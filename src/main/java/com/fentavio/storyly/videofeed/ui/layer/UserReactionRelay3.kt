/*
 * Hands a user reaction, with its optional layer item, component, JSON payload and result
 * callback, straight to the container's handler. That handler is looked up at call time, so a null
 * handler drops the reaction.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionRelay3(private val layer: LayerController) :
    (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {

    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        componentPayload: JsonObject?,
        callback: ((Boolean) -> Unit)?
    ) {
        layer.onUserReaction?.invoke(analyticsEvent, layerItem ?: return, component ?: return, componentPayload, callback ?: {})
    }
}
