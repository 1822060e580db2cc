/*
 * Builds a lookup table from LayerType positions to case numbers for switch statements over layer
 * types. The table is filled once, when the class is first loaded, and is only read after that.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import com.fentavio.storyly.videofeed.data.LayerType;
import com.fentavio.storyly.videofeed.data.LayerTypeCompanion;

public abstract class LayerEnumSwitchMappings {
    /**
     * Slots 0 to 8 each hold their index plus one. For example, slot 4 holds 5. A slot that is
     * never set reads 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized by LayerType.values(). If there are more than nine constants, the
        // extra slots stay 0. If there are fewer than nine, a later store throws
        // ArrayIndexOutOfBoundsException, which no catch here handles.
        int[] mapping = new int[LayerType.values().length];
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            // Each step has its own catch, so a NoSuchFieldError leaves only that one slot at 0
            // and the remaining slots are still filled.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            LayerTypeCompanion companion = LayerType.Companion;
            mapping[8] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
