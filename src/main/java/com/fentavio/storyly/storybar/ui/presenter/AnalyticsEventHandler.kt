/*
 * Turns a layer event on a story page into an AnalyticsEvent that carries the page's current group
 * and story, and sends it to the page's analytics callback. When a component is involved and both
 * the group and the current story exist, it also reports the layer interaction and notifies the
 * page of user interaction.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest as AnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent as AnalyticsEventType
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject

internal class AnalyticsEventHandler(
    private val storyView: StoryBarPresenter
) : (
    AnalyticsEventType,
    StorylyLayerItem?,
    StoryBarComponent?,
    JsonObject?,
    ((Boolean) -> Unit)?
) -> Unit {
    override fun invoke(
        analyticsEvent: AnalyticsEventType,
        event: StorylyLayerItem?,
        storylyLayer: StoryBarComponent?,
        payload: JsonObject?,
        callback: ((Boolean) -> Unit)?
    ) {
        val storylyEvent = AnalyticsEvent(
            event = analyticsEvent,
            storyGroup = storyView.storylyGroupItem,
            story = storyView.currentStoryItem,
            layer = event,
            component = storylyLayer,
            payload = payload,
            onComplete = callback
        )
        // Analytics is always sent, even when the group, story or component is null.
        storyView.trackEvent(storylyEvent)
        val group = storyView.storylyGroupItem?.toStoryGroup()
        val story = storyView.currentStoryItem?.toStory()

        // The interaction callbacks need all three values. An event without a component, or on a
        // page with no current group or story, reaches analytics only.
        if (group != null && story != null && storylyLayer != null) {
            storyView.onStoryLayerInteraction(group, story, storylyLayer)
            storyView.notifyInteraction()
        }
    }
}
