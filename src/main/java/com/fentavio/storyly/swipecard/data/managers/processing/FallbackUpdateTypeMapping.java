/*
 * Builds a table mapping a STRQueueItemType ordinal to a case number, marking only
 * ProductFallbackUpdate as case 1.
 */
package com.fentavio.storyly.swipecard.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

// Ordinal lookup table for switches over STRQueueItemType.
public abstract class FallbackUpdateTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Every other queue item type keeps the default 0, which matches no case.
        int[] iArr = new int[STRQueueItemType.values().length];
        try {
            iArr[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
