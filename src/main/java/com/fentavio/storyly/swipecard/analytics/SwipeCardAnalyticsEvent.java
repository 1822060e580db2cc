/*
 * Defines the swipe card analytics events, each tied to the SwipeCardEvent values it reports, and
 * names each one by its enum constant through the AnalyticsEvent contract.
 */
package com.fentavio.storyly.swipecard.analytics;

import com.fentavio.storyly.coreinternal.analytics.AnalyticsEvent;
import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEvent;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum SwipeCardAnalyticsEvent implements AnalyticsEvent {
    WidgetViewed(CollectionsKt.listOf(SwipeCardEvent.SwipeCardViewed)),
    CardViewed(CollectionsKt.listOf(SwipeCardEvent.CardViewed)),
    CardClicked(CollectionsKt.listOf(SwipeCardEvent.CardClicked)),
    CardStackCompleted(CollectionsKt.listOf(SwipeCardEvent.CardStackCompleted)),
    CardSwipedInterested(CollectionsKt.listOf(SwipeCardEvent.CardSwipedInterested)),
    CardSwipedIgnored(CollectionsKt.listOf(SwipeCardEvent.CardSwipedIgnored)),

    /**
     * ParseFailed carries a null list rather than an empty one, so readers of events must handle
     * null for this constant.
     */
    ParseFailed(null);

    /**
     * Each constant except ParseFailed holds a single-element list built with listOf.
     */
    public final List<SwipeCardEvent> events;

    private SwipeCardAnalyticsEvent(List<SwipeCardEvent> events) {
        this.events = events;
    }

    @Override
    public final String getName() {
        // The name is the constant's declared name, so CardSwipedIgnored reports as
        // "CardSwipedIgnored".
        return name();
    }
}
