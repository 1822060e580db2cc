/*
 * Per-ordinal table for SourceActionType where only Click maps to case 1; other action types read
 * 0 and fall to the default branch.
 */
package com.fentavio.storyly.canvas.ui;

import com.fentavio.storyly.coreinternal.data.model.rule.SourceActionType;

public abstract class SourceActionTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[SourceActionType.values().length];
        try {
            mapping[SourceActionType.Click.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
