/*
 * Builds two lookup tables, one for DataType and one for DataCategory, that map enum positions to
 * case numbers for switch statements. Both are filled once, when the class loads, and are only
 * read afterwards.
 */
package com.fentavio.storyly.videofeed.util;

import com.fentavio.storyly.videofeed.data.DataCategory;
import com.fentavio.storyly.videofeed.data.DataCategoryCompanion;
import com.fentavio.storyly.videofeed.data.DataType;
import com.fentavio.storyly.videofeed.data.DataTypeCompanion;

public abstract class TypeEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Only slots 1 and 2 are set, to 1 and 2. Slot 0 and every slot after 2 stay 0, so, for
        // example, the first DataType reads 0.
        int[] typeMapping = new int[DataType.values().length];
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DataTypeCompanion companion = DataType.Companion;
            typeMapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = typeMapping;
        // Same layout as the DataType table: slots 1 and 2 hold 1 and 2, and every other slot
        // holds 0.
        int[] categoryMapping = new int[DataCategory.values().length];
        try {
            DataCategoryCompanion companion = DataCategory.Companion;
            categoryMapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DataCategoryCompanion companion = DataCategory.Companion;
            categoryMapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = categoryMapping;
    }
}
