/*
 * Builds a table from TargetActionType ordinals to case numbers. Open maps to 1 and Show maps to
 * 2, and every other constant keeps the default 0, which matches no branch.
 */
package com.fentavio.storyly.storybar.ui;

import com.fentavio.storyly.coreinternal.data.model.rule.TargetActionType;

/**
 * Ordinal lookup table used by when-expressions over {@link TargetActionType}.
 */
public abstract class TargetActionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TargetActionType.values().length];
        // Each write is in its own try, so a constant missing from the runtime enum raises
        // NoSuchFieldError for that slot only and leaves it at 0.
        try {
            mapping[TargetActionType.Open.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TargetActionType.Show.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
