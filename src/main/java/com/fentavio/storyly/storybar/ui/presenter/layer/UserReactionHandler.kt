/*
 * Wraps the container's user-reaction handler as a five-argument function object. It passes the
 * analytics event, layer item, component, JSON value and reply callback on unchanged. When the
 * handler is null, nothing happens and the reply callback is never run.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class UserReactionHandler(
    private val presenter: StoryLayerContainer,
) : (
    AnalyticsEvent,
    StorylyLayerItem?,
    StoryBarComponent?,
    JsonObject?,
    ((JsonObject?) -> Unit)?,
) -> Unit
{
    override fun invoke(
        analyticsEvent: AnalyticsEvent,
        layerItem: StorylyLayerItem?,
        itemComponent: StoryBarComponent?,
        value: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
    ) {
        presenter.onUserReaction?.invoke(analyticsEvent, layerItem, itemComponent, value, callback)
    }
}
