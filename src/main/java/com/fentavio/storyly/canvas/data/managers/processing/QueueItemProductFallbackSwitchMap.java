/*
 * Per-ordinal table for STRQueueItemType in which only ProductFallbackUpdate gets case 1; every
 * other type stays 0 and takes the default branch.
 */
package com.fentavio.storyly.canvas.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

public abstract class QueueItemProductFallbackSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[STRQueueItemType.values().length];
        try {
            mapping[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
