/*
 * Builds two switch tables: the first indexed by SwipeDirection ordinal, the second by the
 * ordinals from EnumOrdinals.values(3).
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import com.fentavio.storyly.videofeed.ui.core.EnumOrdinals;

// Maps enum ordinals to the branch indices used by switch expressions.
public abstract class SwipeDirectionSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // The branch order differs from declaration order: ALL_LEFT (ordinal 0) gets 1, BOTH
        // (ordinal 2) gets 2 and ALL_RIGHT (ordinal 1) gets 3.
        int[] directionMapping = new int[SwipeDirection.values().length];
        try {
            directionMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            directionMapping[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            directionMapping[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = directionMapping;

        // This table keeps the straight order, so ordinal 0 maps to 1, ordinal 1 to 2 and ordinal
        // 2 to 3.
        int[] ordinalMapping = new int[EnumOrdinals.values(3).length];
        try {
            ordinalMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = ordinalMapping;
    }
}
