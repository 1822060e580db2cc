/*
 * Function object that forwards every analytic request straight to the widget's trackEvent, adding
 * nothing of its own.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest

internal class TrackEventReference2(private val widget: STRVideoFeedWidget) : (AnalyticRequest) -> Unit {
    override fun invoke(request: AnalyticRequest) = widget.trackEvent(request)
}
