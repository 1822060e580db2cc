/*
 * Maps StoryType ordinals to switch cases. LongVideo gives case 1; every other story type reads 0,
 * the default branch.
 */
package com.fentavio.storyly.storybar.ui.presenter.center;

import com.fentavio.storyly.storybar.ui.model.StoryType;

// Ordinal-to-case table for switches over StoryType
public abstract class CenterStoryTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array length matches StoryType's value count, so any ordinal indexes safely.
        int[] mapping = new int[StoryType.values().length];
        try {
            mapping[StoryType.LongVideo.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
