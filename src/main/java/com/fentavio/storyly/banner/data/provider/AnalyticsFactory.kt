/*
 * Creates a new BannerTracker from the provider's context each time it is invoked.
 */
package com.fentavio.storyly.banner.data.provider

import com.fentavio.storyly.banner.analytics.BannerTracker

internal class AnalyticsFactory(private val provider: BannerDataProvider) : () -> BannerTracker {
    override fun invoke(): BannerTracker =
        BannerTracker(provider.context)
}
