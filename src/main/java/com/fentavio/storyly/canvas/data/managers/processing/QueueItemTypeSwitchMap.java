/*
 * Maps STRQueueItemType ordinals to case numbers: WidgetData is 1, ProductFallbackUpdate 2,
 * ProductDataUpdate 3, and any other type 0.
 */
package com.fentavio.storyly.canvas.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

public abstract class QueueItemTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[STRQueueItemType.values().length];
        // Each assignment has its own try, so a constant absent at run time leaves only its own
        // slot at 0 instead of failing class initialisation.
        try {
            mapping[STRQueueItemType.WidgetData.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[STRQueueItemType.ProductDataUpdate.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
