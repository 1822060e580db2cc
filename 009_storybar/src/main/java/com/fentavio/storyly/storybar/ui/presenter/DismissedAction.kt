/*
 * Reports that the selected story group was dismissed. It looks up the group at the view's
 * selected index, tracks a Dismissed event with that group's selected story, and then calls
 * onDismissed.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent
import com.fentavio.storyly.storybar.analytics.AnalyticsEventType
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.util.ListUtils

internal class DismissedAction(private val storyBarView: StoryBarView) : () -> Unit {
    override fun invoke() {
        val storyGroupItem =
            ListUtils.getItemOrNull(storyBarView.storylyGroupItems, storyBarView.selectedStorylyGroupIndex) as StoryGroupItem?
        if (storyGroupItem != null) {
            storyBarView.trackEvent(
                AnalyticsEvent(AnalyticsEventType.Dismissed, storyGroupItem, storyGroupItem.selectedStoryItem)
            )
            storyBarView.onDismissed()
        }
    }
}
