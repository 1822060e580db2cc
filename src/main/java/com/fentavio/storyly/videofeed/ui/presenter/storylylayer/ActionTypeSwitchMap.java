/*
 * Builds a switch table over the ordinals from EnumOrdinals.values(4), giving ordinals 2, 3, 0 and
 * 1 the branches 1, 2, 3 and 4 in that order.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import com.fentavio.storyly.videofeed.ui.core.EnumOrdinals;

// Maps enum ordinals to the branch indices used by switch expressions.
public abstract class ActionTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // For example, ordinal 0 lands in branch 3 and ordinal 1 in branch 4; any slot not set
        // below stays 0.
        int[] mapping = new int[EnumOrdinals.values(4).length];
        try {
            mapping[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
