/*
 * Factory that creates an analytics tracker from the provider's context whenever it is invoked.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.videofeed.analytics.AnalyticsTracker

private class CreateAnalyticsLambda(private val provider: VideoFeedDataProvider) :
    () -> AnalyticsTracker {

    override fun invoke(): AnalyticsTracker = AnalyticsTracker(provider.context)
}
