/*
 * Reports a Liked event through the group view's tracking callback. The event carries the group
 * and the item current at the moment of the like, which may be null.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2

internal class LikeEventSender(
    private val view: ReelsGroupView,
) : () -> Unit {
    override fun invoke() {
        view.trackEventCallback(
            EventRequest(
                event = AnalyticsEvent2.Liked,
                storyGroup = view.storylyGroupItem,
                story = view.storylyItem,
            ),
        )
    }
}
