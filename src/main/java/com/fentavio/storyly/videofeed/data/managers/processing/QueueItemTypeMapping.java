/*
 * Builds a lookup table that turns each STRQueueItemType into a case number for a switch. The
 * array is indexed by the enum's ordinal and holds 1 to 6 for the six listed types, in the order
 * they are assigned below, and 0 for any other type.
 */
package com.fentavio.storyly.videofeed.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

public abstract class QueueItemTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the whole enum so every ordinal is a valid index; an unlisted type keeps the
        // default 0, so a type with ordinal 7 that is not named below reads as 0.
        int[] mapping = new int[STRQueueItemType.values().length];
        // Each constant has its own try, so one that is missing at run time leaves only its own
        // entry at 0 while the rest are still filled.
        try {
            mapping[STRQueueItemType.WidgetData.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[STRQueueItemType.SeenStateUpdate.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[STRQueueItemType.ProductDataUpdate.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[STRQueueItemType.ConditionalDataUpdate.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[STRQueueItemType.RetailMediaUpdate.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
