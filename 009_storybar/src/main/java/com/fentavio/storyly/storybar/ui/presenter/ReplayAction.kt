/*
 * Sets the header to Replay, reports a Complete analytics event for the current group and item
 * analytics, then restarts via replay unless accessibility is enabled.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import com.fentavio.storyly.storybar.analytics.StorylyAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StorylyAnalyticsEventType
import com.fentavio.storyly.storybar.ui.presenter.header.HeaderPlaybackState
import com.fentavio.storyly.storybar.util.AccessibilityUtils

internal class ReplayAction(private val context: Context, private val storyBar: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        storyBar.headerLayer.headerView.playState = HeaderPlaybackState.Replay
        // The event is sent before any replay, so it carries the analytics object held at this
        // moment.
        storyBar.onAnalyticsEvent(StorylyAnalyticsEvent(StorylyAnalyticsEventType.Complete, storyBar.storylyGroupItem, storyBar.storyItemAnalytics))

        // With accessibility on, the header stays in Replay and nothing restarts here.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            storyBar.replay()
        }
    }
}
