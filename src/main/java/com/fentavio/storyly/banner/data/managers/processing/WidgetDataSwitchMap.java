/*
 * Builds a table that maps STRQueueItemType ordinals to switch case numbers. WidgetData is case 1,
 * ProductFallbackUpdate case 2 and ProductDataUpdate case 3; any other constant keeps 0.
 */
package com.fentavio.storyly.banner.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

// Case indices for when-expressions over STRQueueItemType.
public abstract class WidgetDataSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    // Sized by the enum's constant count, so every ordinal is a valid index. Each entry starts at
    // 0, and each assignment below is guarded on its own.
    int[] mapping = new int[STRQueueItemType.values().length];
    try {
      mapping[STRQueueItemType.WidgetData.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[STRQueueItemType.ProductDataUpdate.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
