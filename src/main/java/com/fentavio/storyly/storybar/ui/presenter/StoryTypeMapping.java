/*
 * Maps StoryType ordinals to switch case numbers. LongVideo gives case 1; every other type reads
 * 0, which means the default branch.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import com.fentavio.storyly.storybar.ui.model.StoryType;

// Ordinal-to-case table for switches over StoryType
public abstract class StoryTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to StoryType's current value count, so every ordinal is a valid
        // index.
        int[] mapping = new int[StoryType.values().length];
        try {
            mapping[StoryType.LongVideo.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
