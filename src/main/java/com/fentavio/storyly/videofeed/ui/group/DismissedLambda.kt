/*
 * On dismissal, tracks a Dismissed event for the selected group and its selected story, if any,
 * then calls onDismissed.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.util.getOrNull

internal class DismissedLambda(private val reelsGroupRecyclerView: StorylyGroupRecyclerView) : Function0<Unit> {
    override fun invoke() {
        val visibleGroupItem = reelsGroupRecyclerView.storylyGroupItems.getOrNull(reelsGroupRecyclerView.selectedStorylyGroupIndex)
        // When no group is found at the selected index, no event is tracked.
        visibleGroupItem?.let {
            reelsGroupRecyclerView.trackEventCallback(
                EventRequest(
                    event = AnalyticsEvent2.Dismissed,
                    storyGroup = it,
                    story = it.selectedStory,
                )
            )
        }
        // onDismissed runs after the tracking request is sent.
        reelsGroupRecyclerView.onDismissed()
    }
}
