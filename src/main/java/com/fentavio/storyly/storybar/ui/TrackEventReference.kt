/*
 * Function object that passes each analytics request straight to the widget's trackEvent.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest

internal class TrackEventReference(
    private val receiver: StoryBarWidget
) : (AnalyticRequest) -> Unit {
    override fun invoke(request: AnalyticRequest) = receiver.trackEvent(request)
}
