/*
 * Maps VerticalAlignType positions to switch case numbers: index 1 becomes case 1, index 0 case 2,
 * and any further constants stay 0.
 */
package com.fentavio.storyly.banner.ui.layers;

import com.fentavio.storyly.banner.data.VerticalAlignType;
import com.fentavio.storyly.banner.data.VerticalAlignTypeCompanion;

// Case indices for when-expressions over VerticalAlignType.
public abstract class LayerCompanionSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[VerticalAlignType.values().length];
    try {
      VerticalAlignTypeCompanion companion = VerticalAlignType.Companion;
      // Fixed indices require VerticalAlignType to have at least two constants. The array is sized
      // from values(), so an out-of-range index would throw uncaught.
      mapping[1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      VerticalAlignTypeCompanion companion = VerticalAlignType.Companion;
      mapping[0] = 2;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
