/*
 * Wraps a VideoFeedWidget as a one-argument function, so the widget's trackEvent can be passed
 * around as a plain callback taking an AnalyticRequest.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TrackEventReference(
    widget: VideoFeedWidget
) : FunctionReferenceImpl(1, widget, VideoFeedWidget::class.java, "trackEvent", "trackEvent(Lcom/fentavio/storyly/coreinternal/analytics/AnalyticRequest;)V", 0), Function1<AnalyticRequest, Unit> {
    override fun invoke(p1: AnalyticRequest) {
        (receiver as VideoFeedWidget).trackEvent(p1)
    }
}
