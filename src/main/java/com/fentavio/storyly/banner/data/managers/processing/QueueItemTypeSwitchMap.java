/*
 * Builds a table that maps each STRQueueItemType ordinal to a switch case number:
 * ProductFallbackUpdate gets case 1 and every other constant stays 0.
 */
package com.fentavio.storyly.banner.data.managers.processing;

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType;

// Case indices for when-expressions over STRQueueItemType.
public abstract class QueueItemTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[STRQueueItemType.values().length];
    try {
      // A NoSuchFieldError, raised if this constant is missing from the enum at runtime, is
      // swallowed, so the entry stays 0 and class initialization still completes.
      mapping[STRQueueItemType.ProductFallbackUpdate.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
