/*
 * Builds a table indexed by STRQueueItemType ordinal that gives ProductFallbackUpdate the case
 * number 1 and leaves every other type at 0.
 */
package com.fentavio.storyly.videofeed.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

public abstract class ProductFallbackTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[STRQueueItemType.values().length];
        // If the constant is absent at run time, the NoSuchFieldError is swallowed and the entry
        // stays 0, so class loading still succeeds.
        try {
            mapping[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
