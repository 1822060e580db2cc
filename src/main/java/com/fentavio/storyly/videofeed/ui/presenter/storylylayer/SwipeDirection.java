/*
 * Three swipe direction options: all left, all right, or both.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

public enum SwipeDirection {
    ALL_LEFT,
    ALL_RIGHT,
    BOTH
}
