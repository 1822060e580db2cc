/*
 * Allowed swipe directions: only left, only right, or both.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

public enum SwipeDirection {

    ALL_LEFT,
    ALL_RIGHT,
    BOTH
}
