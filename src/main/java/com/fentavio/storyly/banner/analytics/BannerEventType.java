/*
 * Enumerates banner interaction kinds and ties each one to the BannerEvent values it reports.
 * AnalyticsEventMapping turns these constants into branch numbers.
 */
package com.fentavio.storyly.banner.analytics;

import com.fentavio.storyly.banner.analytics.event.BannerEvent;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum BannerEventType {
    ActionClicked(
        CollectionsKt.listOf(
            BannerEvent.BannerCTAClicked
        )
    ),

    /**
     * ParseFailed holds a null list rather than an empty one, so anything reading events must
     * handle null.
     */
    ParseFailed(null),

    PreviousSwiped(
        CollectionsKt.listOf(
            BannerEvent.BannerPreviousSwiped
        )
    ),

    NextSwiped(
        CollectionsKt.listOf(
            BannerEvent.BannerNextSwiped
        )
    ),

    Complete(
        CollectionsKt.listOf(
            BannerEvent.BannerCompleted
        )
    ),

    Impression(CollectionsKt.listOf(BannerEvent.BannerImpression)),

    WidgetViewed(CollectionsKt.listOf(BannerEvent.BannerViewed));

    public final List<BannerEvent> events;
    BannerEventType(List<BannerEvent> events) {
        this.events = events;
    }
}
