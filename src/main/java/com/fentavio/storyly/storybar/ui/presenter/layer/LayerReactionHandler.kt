/*
 * Adapts the five-argument reaction signature to the container. Each call passes the analytics
 * event, optional layer item, styling component, JSON payload and result callback straight to
 * onUserReaction.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent3
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class LayerReactionHandler(private val presenter: StoryLayerContainer) : Function5<AnalyticsEvent3, StorylyLayerItem?, StoryBarComponent?, JsonObject?, Function1<Any?, Unit>?, Unit> {
    override fun invoke(
        analyticsEvent: AnalyticsEvent3,
        layerItem: StorylyLayerItem?,
        stylingProperty: StoryBarComponent?,
        payload: JsonObject?,
        callback: Function1<Any?, Unit>?
    ) {
        // When onUserReaction is null the reaction is dropped, so the passed callback is never
        // invoked from here.
        presenter.onUserReaction?.invoke(analyticsEvent, layerItem, stylingProperty, payload, callback)
    }
}
