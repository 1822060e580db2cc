/*
 * Builds a lookup from FeedType ordinals to switch branch numbers, where only LongVideo gets
 * branch 1 and every other feed type stays 0.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylycenter;

import com.fentavio.storyly.videofeed.ui.model.FeedType;

// Maps enum ordinals to the branch indices used by switch expressions.
public abstract class FeedTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[FeedType.values().length];
        try {
            // Resolving LongVideo throws NoSuchFieldError if that constant is absent at run time,
            // and the catch then leaves every slot 0.
            mapping[FeedType.LongVideo.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
