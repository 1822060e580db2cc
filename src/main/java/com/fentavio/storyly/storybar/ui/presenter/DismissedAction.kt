/*
 * Reports that the selected story group was dismissed. It looks up the group at the view's
 * selected index, tracks a Dismissed event with that group's selected story when there is one,
 * and then calls onDismissed.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class DismissedAction(private val storyBarView: StoryBarView) : () -> Unit {
    override fun invoke() {
        val storyGroupItem =
            storyBarView.storylyGroupItems.getOrNull(storyBarView.selectedStorylyGroupIndex)
        if (storyGroupItem != null) {
            storyBarView.trackEvent(
                StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.Dismissed, storyGroupItem, storyGroupItem.selectedStoryItem)
            )
        }
        storyBarView.onDismissed()
    }
}
