/*
 * Tracks a Closed event for the presenter's current group and story, then calls onClosed. This
 * order means the event captures those values as they stand before onClosed runs.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent

internal class ClosedAction(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.trackEvent(
            StoryBarAnalyticsRequest(
                StoryBarAnalyticsEvent.Closed,
                presenter.storylyGroupItem,
                presenter.currentStoryItem
            )
        )
        presenter.onClosed()
    }
}
