/*
 * Builds a switch table over the EnumOrdinals.values(4) ordinals in straight order, ordinal n to
 * branch n + 1, unlike the reordering in LayoutModeSwitchMap.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import com.fentavio.storyly.videofeed.ui.core.EnumOrdinals;

// Maps enum ordinals to the branch indices used by switch expressions.
public abstract class LayoutPositionSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // For example, ordinal 2 selects branch 3, and any slot past ordinal 3 stays 0.
        int[] mapping = new int[EnumOrdinals.values(4).length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
