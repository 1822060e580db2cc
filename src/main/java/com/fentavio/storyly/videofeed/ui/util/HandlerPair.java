/*
 * Holds two references to gesture controllers. The only constructor points both at the same
 * controller.
 */
package com.fentavio.storyly.videofeed.ui.util;

public final class HandlerPair {
    public final ItemGestureController primary;
    public final ItemGestureController secondary;

    public HandlerPair(ItemGestureController itemGestureController) {
        this.secondary = itemGestureController;
        this.primary = itemGestureController;
    }
}
