/*
 * Relays a user reaction from a layer to the container's reaction listener, passing the analytics
 * event, the layer item, the component, the extra props and the confirm callback through in the
 * same order. When the container has no listener, the reaction is dropped and the confirm callback
 * is not invoked here, so any caller waiting on that callback gets no answer.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent3
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class ReactionForwarder(
    private val container: StoryLayerContainer
) : (AnalyticsEvent3, StorylyLayerItem?, StoryBarComponent?, JsonObject?, ((Any?) -> Unit)?) -> Unit {
    override fun invoke(
        analyticsEvent: AnalyticsEvent3,
        layerItem: StorylyLayerItem?,
        storyBarComponent: StoryBarComponent?,
        storylyInteractiveComponentAdditionalProps: JsonObject?,
        actionConfirmCallback: ((Any?) -> Unit)?,
    ) {
        container.onUserReaction?.invoke(
            analyticsEvent,
            layerItem,
            storyBarComponent,
            storylyInteractiveComponentAdditionalProps,
            actionConfirmCallback
        )
    }
}
