/*
 * Maps WidgetOrientation positions to switch case numbers: index 3 becomes case 1, index 1 case 2,
 * and the rest stay 0.
 */
package com.fentavio.storyly.banner.ui.indicator;

import com.fentavio.storyly.banner.data.WidgetOrientation;
import com.fentavio.storyly.banner.data.WidgetOrientationCompanion;

// Case indices for when-expressions over WidgetOrientation.
public abstract class IndicatorSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[WidgetOrientation.values().length];
    try {
      WidgetOrientationCompanion companion = WidgetOrientation.Companion;
      // The indices are fixed rather than read from ordinal(), so WidgetOrientation must have at
      // least four constants. An out-of-range index is not a NoSuchFieldError and would not be
      // caught here.
      mapping[3] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      WidgetOrientationCompanion companion = WidgetOrientation.Companion;
      mapping[1] = 2;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
