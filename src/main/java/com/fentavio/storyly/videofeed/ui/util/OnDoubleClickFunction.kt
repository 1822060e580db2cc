/*
 * Treats a double tap exactly like a single tap: it calls the primary onClick and ignores the
 * coordinates.
 */
package com.fentavio.storyly.videofeed.ui.util

class OnDoubleClickFunction(private val receiver: HandlerPair) : (Pair<Float, Float>) -> Unit {
    override fun invoke(clickCoordinates: Pair<Float, Float>) {
        receiver.primary.clickHandler?.invoke()
    }
}
