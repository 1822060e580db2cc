/*
 * Maps VerticalAlignType positions to switch case numbers. Only index 1 gets a case, case 1, and
 * every other constant stays 0.
 */
package com.fentavio.storyly.banner.ui.layers;

import com.fentavio.storyly.banner.data.VerticalAlignType;
import com.fentavio.storyly.banner.data.VerticalAlignTypeCompanion;

// Case indices for when-expressions over VerticalAlignType.
public abstract class LayerSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[VerticalAlignType.values().length];
    try {
      VerticalAlignTypeCompanion companion = VerticalAlignType.Companion;
      // Needs VerticalAlignType to have at least two constants, or the store throws an uncaught
      // index error.
      mapping[1] = 1;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
