/*
 * Builds two switch tables: one indexed by DataCategory ordinal and one indexed by DataType
 * ordinal, each mapping ordinal n to branch n + 1. Each array is sized from its enum's values(),
 * so it has a slot for every constant, and any slot not written here reads 0.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import com.fentavio.storyly.videofeed.data.DataCategory;
import com.fentavio.storyly.videofeed.data.DataType;
import com.fentavio.storyly.videofeed.data.DataTypeCompanion;

// Maps enum ordinals to the branch indices used by switch expressions.
public abstract class DataTypeSwitchMap {
    /**
     * Branch table that switches on DataCategory read by ordinal.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Branch table that switches on DataType read by ordinal.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Three categories are mapped, so category ordinal 2, for example, selects branch 3.
        int[] categoryMapping = new int[DataCategory.values().length];
        try {
            categoryMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            categoryMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            categoryMapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = categoryMapping;

        // Nine data types, ordinals 0 through 8, get branches 1 through 9; for example, ordinal 4
        // selects branch 5.
        int[] typeMapping = new int[DataType.values().length];
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = typeMapping;
    }
}
