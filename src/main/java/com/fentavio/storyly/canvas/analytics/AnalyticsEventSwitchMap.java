/*
 * Translates AnalyticsEventType constants into the case numbers 1 to 4, indexed by ordinal, so a
 * switch can branch on the array value. Any type left unmapped, or a constant missing at run time,
 * reads as 0.
 */
package com.fentavio.storyly.canvas.analytics;

public abstract class AnalyticsEventSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum's constant count so that every ordinal is a valid index.
        int[] mapping = new int[AnalyticsEventType.values().length];
        try {
            mapping[AnalyticsEventType.WidgetViewed.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[AnalyticsEventType.CanvasItemImpression.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[AnalyticsEventType.CanvasActionClicked.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[AnalyticsEventType.ParseFailed.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
