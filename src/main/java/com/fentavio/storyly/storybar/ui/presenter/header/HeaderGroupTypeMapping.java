/*
 * Maps StoryGroupType ordinals to switch cases. Live gives case 1; all other group types read 0
 * and take the default branch.
 */
package com.fentavio.storyly.storybar.ui.presenter.header;

import com.fentavio.storyly.storybar.ui.model.StoryGroupType;

// Ordinal-to-case table for switches over StoryGroupType
public abstract class HeaderGroupTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from StoryGroupType.values(), so the table covers every group type.
        int[] mapping = new int[StoryGroupType.values().length];
        try {
            mapping[StoryGroupType.Live.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
