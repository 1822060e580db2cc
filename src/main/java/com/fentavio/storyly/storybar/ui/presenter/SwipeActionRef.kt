/*
 * Turns swipe gestures from the detector into calls on the tap handler's owner state. An up swipe
 * passes along its starting point, and left and right swipes both trigger the same horizontal
 * callback. A down swipe either tracks the drag or settles it, depending on whether distanceX is a
 * number; any other action is ignored.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class SwipeActionRef(private val handler: TapZoneHandler) : (GestureType, Pair<Number, Number>, Pair<Number, Number>, Float) -> Unit
{
    override fun invoke(gestureType: GestureType, initialTouch: Pair<Number, Number>, currentTouch: Pair<Number, Number>, distanceX: Float)
    {
        val manager = handler.owner
        when (gestureType)
        {
            GestureType.SwipeUp               -> manager.onSwipeUp(Pair(initialTouch.first.toFloat(), initialTouch.second.toFloat()))
            GestureType.SwipeLeft, GestureType.SwipeRight -> manager.onSwipeHorizontal()
            GestureType.SwipeDown              -> {
                // A NaN distanceX is treated as the end of a down swipe, and the total vertical
                // travel decides whether it completes or cancels.
                if (distanceX.isNaN()) {
                    val diff = currentTouch.second.toFloat() - initialTouch.second.toFloat()
                    // A start y of 200 and an end y of 600 give 400 and complete. An end y of 500
                    // gives 300 and cancels, and a travel of exactly 350 also cancels.
                    if (diff > 350f) {
                        manager.onSwipeDownComplete()
                    } else {
                        manager.onSwipeDownCancel()
                    }
                } else {
                    // While the drag goes on, the offset is the vertical distance from the start
                    // point, and it is negative if the finger is above where it began.
                    val offset = currentTouch.second.toFloat() - initialTouch.second.toFloat()
                    manager.onSwipeDownMove(offset)
                }
            }
            else                                        -> {}
        }
    }
}
