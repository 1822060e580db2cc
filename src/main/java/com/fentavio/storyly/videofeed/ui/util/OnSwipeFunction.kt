/*
 * Sends swipe gestures to the secondary onSwipeHorizontal. The start point, current point and
 * distance are not used.
 */
package com.fentavio.storyly.videofeed.ui.util

class OnSwipeFunction(private val receiver: HandlerPair) :
    (GestureType, Pair<Float, Float>, Pair<Float, Float>, Float) -> Unit {
    override fun invoke(
        action: GestureType,
        initialTouchCoordinates: Pair<Float, Float>,
        currentTouchCoordinates: Pair<Float, Float>,
        distance: Float
    ) {
        // The match uses the ordinal, so it depends on GestureType's declaration order; only
        // ordinals 2 and 3 reach the handler.
        when (action.ordinal) {
            2, 3 -> {
                receiver.secondary.dismissHandler?.invoke()
            }
            else -> {
            }
        }
    }
}
