/*
 * Tracks a Closed event for the presenter's current group and story, then calls onClosed. This
 * order means the event captures those values as they stand before onClosed runs.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent
import com.fentavio.storyly.storybar.analytics.AnalyticsEventType

internal class ClosedAction(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.trackEvent(
            AnalyticsEvent(
                AnalyticsEventType.Closed,
                presenter.storylyGroupItem,
                presenter.currentStoryItem
            )
        )
        presenter.onClosed()
    }
}
