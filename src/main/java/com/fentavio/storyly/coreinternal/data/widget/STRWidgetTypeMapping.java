/*
 * Maps each widget type, indexed by its ordinal, to a fixed case number from 1 to 7, so switch
 * statements over widget types do not depend on declaration order.
 */
package com.fentavio.storyly.coreinternal.data.widget;

import com.fentavio.storyly.core.STRWidgetType;

public abstract class STRWidgetTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // One slot per constant; if a constant is absent at runtime, NoSuchFieldError is swallowed
        // and its slot stays 0, which matches no case.
        int[] mapping = new int[STRWidgetType.values().length];
        try {
            mapping[STRWidgetType.StoryBar.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[STRWidgetType.VideoFeed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[STRWidgetType.Banner.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[STRWidgetType.SwipeCard.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[STRWidgetType.Canvas.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[STRWidgetType.VideoFeedPresenter.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[STRWidgetType.None.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
