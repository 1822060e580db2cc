/*
 * Wraps the story bar widget as a function of one analytics request, so code expecting that
 * function type can report events.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest

// Forwards analytics requests to the widget's trackEvent.
internal class TrackEventFunction(
    private val widget: StoryBarWidget,
) : (AnalyticRequest) -> Unit {
    override fun invoke(request: AnalyticRequest) {
        widget.trackEvent(request)
    }
}
