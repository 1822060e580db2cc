/*
 * Builds a table that turns a STRQueueItemType ordinal into case numbers 1 to 3 for the widget
 * data, fallback update and data update types.
 */
package com.fentavio.storyly.swipecard.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

// Ordinal lookup table for switches over STRQueueItemType.
public abstract class QueueItemTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to all constants, so unlisted types read 0; each try lets the table still build if
        // a constant is absent at runtime.
        int[] iArr = new int[STRQueueItemType.values().length];
        try {
            iArr[STRQueueItemType.WidgetData.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[STRQueueItemType.ProductDataUpdate.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
