/*
 * Builds an EventRequest from the event and the group view's current group and story, sends it
 * through trackEventCallback, then reports the interaction and merges pending items.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject

/**
 * Tracks a layer analytics event and reports the layer interaction.
 */
internal class AnalyticsEventLambda(private val reelsGroupView: ReelsGroupView) : Function5<AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, Function1<Boolean, Unit>?, Unit> {
    override fun invoke(
        analyticsEvent: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        extraPayload: JsonObject?,
        cb: Function1<Boolean, Unit>?,
    ) {
        val eventRequest = EventRequest(
            event = analyticsEvent,
            storyGroup = reelsGroupView.storylyGroupItem,
            story = reelsGroupView.storylyItem,
            interactive = layerItem,
            component = component,
            extraPayload = extraPayload,
            onComplete = cb,
        )
        // The event is always tracked, even when the interaction below is not reported.
        reelsGroupView.trackEventCallback(eventRequest)
        val vfGroup = reelsGroupView.storylyGroupItem?.toVideoFeedGroup()
        val vfItem = reelsGroupView.storylyItem?.toVideoFeedItem()
        // The interaction is reported only when a component is given and both the group and the
        // current story convert; otherwise mergePendingItems is skipped too.
        if (vfGroup != null && vfItem != null && component != null) {
            reelsGroupView.onStoryLayerInteraction(vfGroup, vfItem, component)
            reelsGroupView.mergePendingItems()
        }
    }
}
