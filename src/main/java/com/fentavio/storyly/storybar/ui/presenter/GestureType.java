/*
 * Touch gesture kinds: tap, double tap, four swipes, long press.
 */
package com.fentavio.storyly.storybar.ui.presenter;

public enum GestureType {

    Click,
    DoubleClick,
    SwipeLeft,
    SwipeRight,
    SwipeUp,
    SwipeDown,
    LongPress
}
