/*
 * Builds two lookup tables once, when the class loads, each giving the switch case number for an
 * enum ordinal. Any slot that is never written keeps the value 0.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.data.UnboxedEnums;

public abstract class LayerEnumMappings2 {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] iArr = new int[LayerState.values().length];
        try {
            // LayerState ordinals 0, 2 and 1 map to cases 1, 2 and 3, so ordinal 2 gives case 2
            // and ordinal 1 gives case 3.
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
        // The second table is sized by UnboxedEnums.values(3) and maps ordinals 0, 1 and 2
        // straight to cases 1, 2 and 3.
        int[] iArr2 = new int[UnboxedEnums.values(3).length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = iArr2;
    }
}
