/*
 * Names the banner analytics events, from views and completions to swipes, CTA clicks and
 * impressions. Each event's type string is its constant name.
 */
package com.fentavio.storyly.banner.analytics.event

import com.fentavio.storyly.core.analytics.event.STREvent

internal enum class BannerEvent : STREvent {
    BannerViewed,
    BannerCompleted,
    BannerPreviousSwiped,
    BannerNextSwiped,
    BannerCTAClicked,
    BannerImpression,
    ;

    override val type: String
        get() = this.name
}
