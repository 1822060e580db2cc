/*
 * Maps StoryType ordinals to switch cases for video handling. Video gives case 1, LongVideo case 2
 * and Live case 3; any other type reads 0 and takes the default branch.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.ui.model.StoryType;

// Ordinal-to-case table for switches over StoryType
public abstract class VideoTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from StoryType.values(), so every story type has a slot.
        int[] mapping = new int[StoryType.values().length];
        try {
            mapping[StoryType.Video.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[StoryType.LongVideo.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[StoryType.Live.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
