/*
 * Sets the header to Replay, reports a Complete analytics event for the current group and item
 * analytics, then restarts via replay unless accessibility is enabled.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.ui.presenter.header.HeaderPlaybackState
import com.fentavio.storyly.storybar.util.AccessibilityUtils

internal class ReplayAction(private val context: Context, private val storyBar: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        storyBar.headerLayer.headerView.playState = HeaderPlaybackState.Replay
        // The event is sent before any replay, so it carries the story shown at this moment.
        storyBar.trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.Complete, storyBar.storylyGroupItem, storyBar.currentStoryItem))

        // With accessibility on, the header stays in Replay and nothing restarts here.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            storyBar.replay()
        }
    }
}
