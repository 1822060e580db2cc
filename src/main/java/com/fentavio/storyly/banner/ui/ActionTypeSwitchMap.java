/*
 * Maps SourceActionType ordinals to switch case numbers: Click is case 1 and every other action
 * keeps 0. A NoSuchFieldError for a missing constant is caught, so that entry stays 0 too.
 */
package com.fentavio.storyly.banner.ui;

import com.fentavio.storyly.coreinternal.data.model.rule.SourceActionType;

// Case indices for when-expressions over SourceActionType.
public abstract class ActionTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[SourceActionType.values().length];
    try {
      mapping[SourceActionType.Click.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}
