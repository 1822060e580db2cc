/*
 * Dispatches a user reaction straight to the container's reaction handler, along with its optional
 * layer item, component, metadata and registration callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

internal class ReactionEventDispatcher(
    private val container: LayerController
) : (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {

    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        metadata: JsonObject?,
        onRegistered: ((Boolean) -> Unit)?
    ) {
        // When the container's handler is null, the event is dropped and onRegistered is not
        // called from here.
        container.onUserReaction?.invoke(analyticsEvent, layerItem ?: return, component ?: return, metadata, onRegistered ?: {})
    }
}
