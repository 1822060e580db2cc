/*
 * Maps StoryDataType ordinals to switch case numbers. Ordinal 1 gives case 1 and ordinal 0 gives
 * case 2; any other ordinal stays 0 and takes the default branch.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import com.fentavio.storyly.storybar.data.StoryDataType;

// Ordinal-to-case table for switches over StoryDataType
public abstract class StoryDataTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // The fixed indexes 0 and 1 below assume StoryDataType has at least two constants.
        int[] mapping = new int[StoryDataType.values().length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
