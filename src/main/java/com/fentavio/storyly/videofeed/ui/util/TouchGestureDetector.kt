/*
 * Turns raw MotionEvents into one gesture per touch: a click, a double click, a long press or a
 * directional swipe. It reports the gesture through five optional callbacks. onTouchEvent keeps
 * state across events: initialTouch holds the start point, currentAction holds the gesture already
 * chosen for this touch, and previousAction holds the last finished gesture, which is used to
 * detect a double click. Two main-looper Handlers time the long press and the double-click window.
 * Their delayed runnables change the same fields, so the state only stays consistent when events
 * also arrive on the main thread.
 */
package com.fentavio.storyly.videofeed.ui.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class TouchGestureDetector {

    /**
     * Raw screen start point. It is null between touches and can also be set by MOVE when no DOWN
     * was seen.
     */
    var initialTouch: Pair<Float, Float>? = null

    /**
     * Created on first use. It is cleared on UP, on CANCEL and once a swipe is detected.
     */
    val longPressHandler = lazy { Handler(Looper.getMainLooper()) }
    var clickCallback: (OnClickFunction)? = null
    var doubleClickCallback: (OnDoubleClickFunction)? = null
    var longPressCallback: (OnLongPressFunction)? = null
    var touchUpCallback: (OnTouchUpFunction)? = null
    var swipeCallback: (OnSwipeFunction)? = null
    /**
     * Holds the double-click window timer. Each new tap cancels the old timer and starts it again.
     */
    val clickHandler = lazy { Handler(Looper.getMainLooper()) }

    /**
     * Once set, later MOVE events cannot change it, and the pending long-press runnable will not
     * fire.
     */
    var currentAction: GestureType? = null

    /**
     * Last finished gesture. After a tap it is kept for DOUBLE_CLICK_DELAY, so a quick second tap
     * becomes a double click.
     */
    var previousAction: GestureType? = null

    fun onTouchEvent(event: MotionEvent?) {
        Log.d("TAG", "onTouchEvent: ${event?.action}")
        if (event == null) return
        // rawX and rawY are screen coordinates, so all distances and angles below are measured in
        // screen pixels.
        val currentTouch = Pair(event.rawX, event.rawY)
        // The full action value is compared, so pointer-down and pointer-up events match no branch
        // and are ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialTouch = Pair(event.rawX, event.rawY)
                // If no gesture is chosen within PRESS_HOLD_DELAY (200 ms), the press becomes
                // LongPress. A release or a swipe before then cancels this.
                longPressHandler.value.postDelayed({
                    if (currentAction == null) {
                        currentAction = GestureType.LongPress
                        longPressCallback?.invoke()
                    }
                }, PRESS_HOLD_DELAY)
            }
            MotionEvent.ACTION_UP -> {
                longPressHandler.value.removeCallbacksAndMessages(null)
                // An UP with no recorded start returns early and leaves currentAction and
                // previousAction unchanged.
                val initialTouch = initialTouch ?: return
                // If no gesture was chosen, the touch is a tap. SwipeDown gets one final swipe
                // call. Any other gesture, such as a long press or another swipe, ends with
                // touchUpCallback.
                when (currentAction) {
                    null -> {
                        // Restarts the 350 ms window. If no new tap arrives in time,
                        // previousAction is cleared and the next tap is a plain click.
                        clickHandler.value.removeCallbacksAndMessages(null)
                        clickHandler.value.postDelayed(
                            {
                            previousAction = null
                        }, DOUBLE_CLICK_DELAY)
                        
                        // Example: tap 1 gives Click. Tap 2 within 350 ms gives DoubleClick. Tap
                        // 3, still inside the window, sees DoubleClick and fires another double
                        // click.
                        currentAction = if (previousAction == GestureType.Click ||
                            previousAction == GestureType.DoubleClick) {
                            doubleClickCallback?.invoke(initialTouch)
                            GestureType.DoubleClick
                        } else {
                            clickCallback?.invoke(initialTouch)
                            GestureType.Click
                        }
                    }
                    // The release of a downward swipe is reported once more, with the current
                    // point and NaN as the distance.
                    GestureType.SwipeDown -> swipeCallback?.invoke(
                        GestureType.SwipeDown,
                        initialTouch,
                        currentTouch,
                        Float.NaN
                    )
                    else -> touchUpCallback?.invoke()
                }
                // Swipes and long presses are stored here too, so a tap right after one of them is
                // a plain click.
                previousAction = currentAction
                
                currentAction = null
                this.initialTouch = null
            }
            MotionEvent.ACTION_MOVE -> {
                // The first MOVE of a touch without a DOWN becomes its start point, so no
                // long-press timer is armed for that touch.
                if (initialTouch == null) {
                    initialTouch = Pair(event.rawX, event.rawY)
                }
                val x1 = initialTouch ?: return
                val distance = sqrt(
                    (event.rawX - x1.first).pow(2) + (event.rawY - x1.second).pow(2)
                )
                // A SwipeDown in progress is reported on every move below the start point. Other
                // swipes are reported only once, when first detected.
                if (currentAction == GestureType.SwipeDown && currentTouch.second > x1.second) {
                    swipeCallback?.invoke(
                        GestureType.SwipeDown,
                        Pair(x1.first, x1.second),
                        currentTouch,
                        distance
                    )
                }
                if (currentAction != null) {
                    return
                }
                // Example: start (100,100) and move to (120,125). The distance is sqrt(400+625),
                // about 32, which is above 30, so a swipe is classified.
                if (distance > SWIPE_THRESHOLD) {
                    longPressHandler.value.removeCallbacksAndMessages(null)
                    val angle = atan2(
                        currentTouch.second - x1.second,
                        currentTouch.first - x1.first
                    )
                    // atan2 gives -180..180 degrees, and abs folds the value into 0..180. toInt
                    // truncates, so 45.9 counts as horizontal. For the (20,25) move the value is
                    // 51, so the touch is vertical.
                    val degree = abs(Math.toDegrees(angle.toDouble()).toInt())
                    when {
                        (degree in 0..45) or (degree in 135..180) -> {
                            // In the horizontal cone, the sign of the x change alone chooses right
                            // or left.
                            if (currentTouch.first > x1.first) {
                                currentAction = GestureType.SwipeRight
                                swipeCallback?.invoke(
                                    GestureType.SwipeRight,
                                    Pair(x1.first, x1.second),
                                    currentTouch,
                                    distance
                                )

                            } else if (currentTouch.first < x1.first) {
                                currentAction = GestureType.SwipeLeft
                                swipeCallback?.invoke(
                                    GestureType.SwipeLeft,
                                    Pair(x1.first, x1.second),
                                    currentTouch,
                                    distance
                                )
                            }
                        }
                        else -> {
                            // Screen y grows downward, so a larger y means SwipeDown.
                            if (currentTouch.second > x1.second) {
                                currentAction = GestureType.SwipeDown
                                swipeCallback?.invoke(
                                    GestureType.SwipeDown,
                                    Pair(x1.first, x1.second),
                                    currentTouch,
                                    distance
                                )
                            } else if (currentTouch.second < x1.second) {
                                currentAction = GestureType.SwipeUp
                                swipeCallback?.invoke(
                                    GestureType.SwipeUp,
                                    Pair(x1.first, x1.second),
                                    currentTouch,
                                    distance
                                )
                            }
                        }
                    }

                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Fires touchUpCallback whatever the gesture was, but keeps previousAction and any
                // pending double-click timer.
                touchUpCallback?.invoke()
                longPressHandler.value.removeCallbacksAndMessages(null)
                currentAction = null
                initialTouch = null
            }
        }
    }

    /**
     * SWIPE_THRESHOLD is in raw pixels. The delays are in milliseconds.
     */
    companion object {
        private const val SWIPE_THRESHOLD = 30
        private const val PRESS_HOLD_DELAY = 200L
        private const val DOUBLE_CLICK_DELAY = 350L
    }

}
