/*
 * Holds one table, built when the class loads and sized by UnboxedEnums.values(4). It maps
 * ordinals 0 to 3 to switch cases 1 to 4; any unwritten slot stays 0.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.data.UnboxedEnums;

public abstract class ModeSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[UnboxedEnums.values(4).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
