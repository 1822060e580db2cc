/*
 * Builds two case tables. One maps WidgetOrientation positions: index 3 is case 1 and index 1 is
 * case 2. The other has two styling-type slots, numbered 1 and 2.
 */
package com.fentavio.storyly.banner.ui.list;

import com.fentavio.storyly.banner.config.styling.StylingTypes;
import com.fentavio.storyly.banner.data.WidgetOrientation;
import com.fentavio.storyly.banner.data.WidgetOrientationCompanion;

// Case indices for when-expressions over WidgetOrientation and the styling types.
public abstract class ListSwitchMap {
  public static final int[] $EnumSwitchMapping$0;
  public static final int[] $EnumSwitchMapping$1;

  static {
    int[] orientationMapping = new int[WidgetOrientation.values().length];
    try {
      orientationMapping[3] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      WidgetOrientationCompanion companion = WidgetOrientation.Companion;
      orientationMapping[1] = 2;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = orientationMapping;
    // Copies the first two entries of StylingTypes.values. The source must hold at least two
    // entries, or arraycopy throws IndexOutOfBoundsException.
    int count = 2;
    int[] stylingTypes = new int[2];
    System.arraycopy(StylingTypes.values, 0, stylingTypes, 0, count);
    int[] stylingMapping = new int[stylingTypes.length];
    try {
      // Slot 0 becomes case 1 and slot 1 case 2. The table's length follows the two copied values.
      stylingMapping[0] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      stylingMapping[1] = 2;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$1 = stylingMapping;
  }
}
