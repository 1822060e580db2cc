/*
 * Wraps a VideoFeedWidget as a one-argument function, so the widget's trackEvent can be passed
 * around as a plain callback taking an AnalyticRequest.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest

internal class TrackEventReference(
    private val widget: VideoFeedWidget
) : (AnalyticRequest) -> Unit {
    override fun invoke(request: AnalyticRequest) {
        widget.trackEvent(request)
    }
}
