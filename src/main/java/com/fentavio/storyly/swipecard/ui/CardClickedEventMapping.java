/*
 * Builds a table mapping a SwipeCardEvent ordinal to a case number, marking only CardClicked as
 * case 1.
 */
package com.fentavio.storyly.swipecard.ui;

import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEvent;

// Ordinal lookup table for switches over SwipeCardEvent.
public abstract class CardClickedEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Every other event keeps 0, so a switch on this table falls to its default branch for
        // them.
        int[] iArr = new int[SwipeCardEvent.values().length];
        try {
            iArr[SwipeCardEvent.CardClicked.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
