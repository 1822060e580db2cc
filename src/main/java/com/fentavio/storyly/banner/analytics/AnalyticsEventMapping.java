/*
 * Fills one static array during class initialization so that code elsewhere can turn a
 * BannerEventType into a branch number from 1 to 7 with one lookup, for example ActionClicked,
 * ordinal 0, gives 5.
 */
package com.fentavio.storyly.banner.analytics;

// Maps BannerEventType ordinals to when-branch indices.
public abstract class AnalyticsEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the live constant count, so every slot not assigned below stays 0 and matches
        // no branch.
        int[] mapping = new int[BannerEventType.values().length];
        // A NoSuchFieldError for an absent constant only leaves its slot at 0 and does not abort
        // class initialization.
        try {
            mapping[BannerEventType.WidgetViewed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerEventType.Impression.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerEventType.Complete.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerEventType.ParseFailed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerEventType.ActionClicked.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerEventType.PreviousSwiped.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerEventType.NextSwiped.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
