/*
 * On a long press, calls the secondary onPause, then onOverlayVisibilityChange with false;
 * OnTouchUpFunction reverses both.
 */
package com.fentavio.storyly.videofeed.ui.util

class OnLongPressFunction(private val receiver: HandlerPair) :
    () -> Unit {
    override fun invoke() {
        receiver.secondary.swipeHandler?.invoke()
        receiver.secondary.tapHandler?.invoke(false)
    }
}
