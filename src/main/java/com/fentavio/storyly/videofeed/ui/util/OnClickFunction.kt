/*
 * Sends a single tap to the primary onClick and ignores the tap coordinates.
 */
package com.fentavio.storyly.videofeed.ui.util

class OnClickFunction(private val receiver: HandlerPair) : (Pair<Float, Float>) -> Unit {
    override fun invoke(clickCoordinates: Pair<Float, Float>) {
        receiver.primary.clickHandler?.invoke()
    }
}
