/*
 * Maps ListStyle ordinals to cases: Energized (ordinal 1) reads 1, and Classic keeps 0, so it
 * takes the when's fallback branch.
 */
package com.fentavio.storyly.storybar.ui.list;

/**
 * Ordinal lookup table used by when-expressions over {@link ListStyle}.
 */
public abstract class ListStyleMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ListStyle.values().length];
        try {
            // ListStyle.Energized
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
