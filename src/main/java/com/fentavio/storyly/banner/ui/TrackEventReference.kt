package com.fentavio.storyly.banner.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest

/**
 * Forwards analytic requests from the content view to the widget's `trackEvent`.
 */
internal class TrackEventReference(private val receiver: BannerWidget) : (AnalyticRequest) -> Unit {
    override fun invoke(request: AnalyticRequest): Unit {
        receiver.trackEvent(request)
    }
}
