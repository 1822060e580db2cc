/*
 * Maps the ordinals of a four-valued enum from EnumOrdinals.values(4) to switch cases. Ordinal 2
 * gives case 1, 3 gives case 2, 0 gives case 3 and 1 gives case 4, so each of the four listed
 * ordinals gets its own nonzero case.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.data.EnumOrdinals;

// Ordinal-to-case table for switches over a four-valued unboxed enum
public abstract class LayerStateMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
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
