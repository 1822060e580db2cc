/*
 * Turns raw MotionEvents into single-tap, double-tap, long-press, swipe and gesture-end callbacks.
 * touchDownPoint and currentGesture last for one down-to-up sequence. lastGesture carries over to
 * the next tap, so a quick second tap counts as a double tap. mainHandler holds the 200 ms
 * long-press timer and clickHandler holds the 350 ms click timer that clears lastGesture. The
 * first gesture picked in a sequence stays fixed until up or cancel.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

internal class TouchGestureDetector(
) {
    var singleTapListener: ClickActionRef? = null

    var doubleTapListener: DoubleClickActionRef? = null

    var longPressListener: LongPressActionRef? = null

    var gestureEndListener: TouchUpReference? = null

    var swipeListener: SwipeActionRef? = null

    /**
     * The origin of the current sequence, in raw screen coordinates. All distances and directions
     * are measured from it.
     */
    private var touchDownPoint: Pair<Float, Float>? = null

    private val mainHandler: Lazy<Handler> = lazy(MainHandlerProvider3)
    private val clickHandler: Lazy<Handler> = lazy(MainHandlerProvider2())

    private var currentGesture: GestureType? = null
    private var lastGesture: GestureType? = null

    fun onTouchEvent(event: MotionEvent?) {
        event ?: return
        val currentPoint = Pair(event.rawX, event.rawY)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint = Pair(event.rawX, event.rawY)
                // If no swipe or up clears this first, the long-press timeout fires 200 ms after
                // the down.
                mainHandler.value.postDelayed(
                    {
                        onLongPressTimeout()
                    },
                    200L
                )
            }

            MotionEvent.ACTION_UP -> {
                // Clearing every pending message here stops a long press from firing after the
                // finger lifts.
                mainHandler.value.removeCallbacksAndMessages(null)

                // If there is no origin, the method returns before lastGesture and currentGesture
                // are updated.
                val touchPoint = touchDownPoint ?: return
                val gesture = currentGesture
                if (gesture == null) {
                    clickHandler.value.removeCallbacksAndMessages(null)
                    clickHandler.value.postDelayed(
                        {
                            onClickTimeout()
                        },
                        350L
                    )

                    // After a tap, lastGesture is Click and the click timer is re-posted for 350
                    // ms. If another up comes before the timer fires, it becomes DoubleClick, and
                    // a third quick up stays DoubleClick. If the timer fires first, the next up is
                    // a single tap.
                    currentGesture = if (lastGesture == GestureType.Click || lastGesture == GestureType.DoubleClick) {
                        doubleTapListener?.invoke(touchPoint)
                        GestureType.DoubleClick
                    } else {
                        singleTapListener?.invoke(touchPoint)
                        GestureType.Click
                    }
                } else {
                    // At up, currentGesture can only be a swipe or LongPress. SwipeDown is
                    // reported once more with NaN distance, SwipeUp gets no end call, and
                    // LongPress, SwipeLeft and SwipeRight get gestureEndListener.
                    if (gesture == GestureType.SwipeDown) {
                        swipeListener?.invoke(
                            GestureType.SwipeDown,
                            touchPoint,
                            currentPoint,
                            Float.NaN
                        )
                    } else if (gesture != GestureType.SwipeUp) {
                        gestureEndListener?.invoke()
                    }
                }

                lastGesture = currentGesture
                currentGesture = null
                touchDownPoint = null
            }

            MotionEvent.ACTION_MOVE -> {
                // A move with no prior down uses its own point as the origin.
                if (touchDownPoint == null) {
                    touchDownPoint = Pair(event.rawX, event.rawY)
                }
                val touchPoint = touchDownPoint  ?: return

                // distance moved from the touch-down point
                val distance: Float = sqrt(
                    (
                        (event.rawX - touchPoint.first).pow(2) +
                            (event.rawY - touchPoint.second).pow(2)
                        )
                )

                // Once a sequence is fixed as SwipeDown, each later move below the origin reports
                // the live distance. Moves above the origin are not reported.
                if (currentGesture == GestureType.SwipeDown) {
                    if (currentPoint.second > touchPoint.second) {
                        swipeListener?.invoke(
                            GestureType.SwipeDown,
                            touchPoint,
                            currentPoint,
                            distance
                        )
                    }
                }

                // Distance is Euclidean, so dx 20 and dy 25 give about 32, which passes the 30 px
                // threshold. Moves at or under 30 px leave the long-press timer running.
                if (currentGesture == null && distance > 30f) {
                    mainHandler.value.removeCallbacksAndMessages(null)

                    val dx = currentPoint.first - touchPoint.first
                    val dy = currentPoint.second - touchPoint.second

                    // atan2 gives -180 to 180 degrees, and the absolute value is truncated. For
                    // example, dx -40 and dy 10 give about 166, a horizontal swipe, which becomes
                    // SwipeLeft. dx 10 and dy 40 give about 76, a vertical swipe, which becomes
                    // SwipeDown. A value of 45.9 truncates to 45 and still counts as horizontal.
                    val angle = Math.toDegrees(atan2(dy, dx).toDouble())
                    val angleAbs = abs(angle).toInt()

                    // within 45 degrees of the horizontal axis counts as a horizontal swipe
                    if (angleAbs in 0..45 || angleAbs in 135..180) {
                        if (currentPoint.first > touchPoint.first) {
                            currentGesture = GestureType.SwipeRight
                            swipeListener?.invoke(
                                GestureType.SwipeRight,
                                touchPoint,
                                currentPoint,
                                distance
                            )
                        } else if (currentPoint.first < touchPoint.first) {
                            currentGesture = GestureType.SwipeLeft
                            swipeListener?.invoke(
                                GestureType.SwipeLeft,
                                touchPoint,
                                currentPoint,
                                distance
                            )
                        }
                    } else {
                        if (currentPoint.second > touchPoint.second) {
                            currentGesture = GestureType.SwipeDown
                            swipeListener?.invoke(
                                GestureType.SwipeDown,
                                touchPoint,
                                currentPoint,
                                distance
                            )
                        } else if (currentPoint.second < touchPoint.second) {
                            currentGesture = GestureType.SwipeUp
                            swipeListener?.invoke(
                                GestureType.SwipeUp,
                                touchPoint,
                                currentPoint,
                                distance
                            )
                        }
                    }
                }
            }

            // Cancel ends the sequence and the long-press timer, but leaves lastGesture and the
            // click timer as they are.
            MotionEvent.ACTION_CANCEL -> {
                mainHandler.value.removeCallbacksAndMessages(null)

                currentGesture = null
                touchDownPoint = null
            }

            else -> {
                // No-op
            }
        }
    }

    /**
     * The long press claims the sequence only if no swipe has, and the up that follows fires
     * gestureEndListener.
     */
    private fun onLongPressTimeout() {
        if (currentGesture == null) {
            currentGesture = GestureType.LongPress
            longPressListener?.invoke()
        }
    }

    /**
     * After this runs, the next tap is reported as a single tap.
     */
    private fun onClickTimeout() {
        lastGesture = null
    }
}
