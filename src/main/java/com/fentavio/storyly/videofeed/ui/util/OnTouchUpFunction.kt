/*
 * Reverses OnLongPressFunction on release by calling the secondary onResume, then
 * onOverlayVisibilityChange with true.
 */
package com.fentavio.storyly.videofeed.ui.util

class OnTouchUpFunction(private val receiver: HandlerPair) :
    () -> Unit {
    override fun invoke() {
        receiver.secondary.pressHandler?.invoke()
        receiver.secondary.tapHandler?.invoke(true)
    }
}
