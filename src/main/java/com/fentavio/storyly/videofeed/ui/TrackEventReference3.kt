/*
 * Function object that sends each analytics request to the widget's trackEvent.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest

internal class TrackEventReference3(
    private val widget: STRVideoFeedWidget,
) : (AnalyticRequest) -> Unit {
    override fun invoke(request: AnalyticRequest) {
        widget.trackEvent(request)
    }
}
