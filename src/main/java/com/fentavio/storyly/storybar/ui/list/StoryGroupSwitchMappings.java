/*
 * Maps the first three StoryGroupSize ordinals, in order, to cases 1, 2 and 3.
 */
package com.fentavio.storyly.storybar.ui.list;

import com.fentavio.storyly.storybar.data.StoryGroupSize;
import com.fentavio.storyly.storybar.data.StoryGroupSizeCompanion;

/**
 * Ordinal lookup table used by when-expressions over {@link StoryGroupSize}.
 */
public abstract class StoryGroupSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[StoryGroupSize.values().length];
        // The index is fixed rather than read from ordinal(), so case 1 belongs to whichever size
        // is declared first. Any further sizes stay 0 and fall to the fallback branch.
        try {
            StoryGroupSizeCompanion companion = StoryGroupSize.Companion;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            StoryGroupSizeCompanion companion = StoryGroupSize.Companion;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            StoryGroupSizeCompanion companion = StoryGroupSize.Companion;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
