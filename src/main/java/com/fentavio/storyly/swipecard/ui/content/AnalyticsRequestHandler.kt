/*
 * Passes each swipe-card analytic request straight to the content view's trackEvent, unchanged.
 */
package com.fentavio.storyly.swipecard.ui.content

import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest

internal class AnalyticsRequestHandler(private val contentView: SwipeCardContentView) :
    (SwipeCardAnalyticRequest) -> Unit {
    override fun invoke(request: SwipeCardAnalyticRequest) {
        contentView.trackEvent(request)
    }
}
