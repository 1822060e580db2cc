/*
 * Builds a switch table indexed by StylingType ordinal, mapping ordinals 0 through 3 to branches 1
 * through 4 so a switch on styling type can choose among four cases.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import com.fentavio.storyly.videofeed.config.styling.StylingType;
import com.fentavio.storyly.videofeed.config.styling.StylingTypeCompanion;

// Maps enum ordinals to the branch indices used by switch expressions.
public abstract class StylingTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from StylingType.values(), so any constant past ordinal 3 keeps
        // branch 0 and falls to the switch's default case.
        int[] mapping = new int[StylingType.values().length];
        try {
            StylingTypeCompanion companion = StylingType.Companion;
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            StylingTypeCompanion companion = StylingType.Companion;
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            StylingTypeCompanion companion = StylingType.Companion;
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            StylingTypeCompanion companion = StylingType.Companion;
            mapping[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
