/*
 * Kinds of touch gesture an item can recognize, from taps to long presses.
 */
package com.fentavio.storyly.videofeed.ui.util;

public enum GestureType {
    Click,
    DoubleClick,
    SwipeLeft,
    SwipeRight,
    SwipeUp,
    SwipeDown,
    LongPress
}
