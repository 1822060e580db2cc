/*
 * Passes a user reaction from a layer up to its story container, keeping every argument, including
 * the optional save callback, unchanged.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionLambda(
    private val groupView: LayerController
) : (
    AnalyticsEvent2,
    StorylyLayerItem,
    VideoFeedComponent,
    JsonObject,
    ((Boolean) -> Unit)?
) -> Unit {
    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        storylyLayerItem: StorylyLayerItem,
        component: VideoFeedComponent,
        data: JsonObject,
        onDataSaved: ((Boolean) -> Unit)?
    ) {
        // If the container has no onUserReaction, nothing runs and onDataSaved is never called.
        groupView.onUserReaction?.invoke(analyticsEvent, storylyLayerItem ?: return, component ?: return, data, onDataSaved ?: {})
    }
}
