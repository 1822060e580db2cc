/*
 * Lists the analytics event kinds and, for each one, the CanvasEvent values it stands for.
 */
package com.fentavio.storyly.canvas.analytics;

import com.fentavio.storyly.canvas.analytics.event.CanvasEvent;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

public enum AnalyticsEventType {
    WidgetViewed(CollectionsKt.listOf(CanvasEvent.CanvasViewed)),
    CanvasItemImpression(CollectionsKt.listOf(CanvasEvent.CanvasItemImpression)),
    CanvasActionClicked(CollectionsKt.listOf(CanvasEvent.CanvasActionClicked)),
    /**
     * events is null here rather than an empty list, so callers must check it before iterating.
     */
    ParseFailed(null);

    @Nullable
    public final List<CanvasEvent> events;

    AnalyticsEventType(List<CanvasEvent> list) {
        this.events = list;
    }
}
