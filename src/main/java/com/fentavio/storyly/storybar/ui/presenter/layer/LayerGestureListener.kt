/*
 * Turns a confirmed tap or an upward swipe on a layer into the same outcome: first a
 * SwipeActionClicked reaction is reported through the layer, then the layer's action is handled.
 * The layer is read from the owning LayerTouchListener and cast to BaseStorylyLayer, so it must be
 * of that type.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.view.GestureDetector
import android.view.MotionEvent
import com.fentavio.storyly.storybar.analytics.AnalyticsEvent3
import kotlin.math.abs

internal class LayerGestureListener(
    private val touchListener: LayerTouchListener
) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Fires only once a tap is known not to start a double tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        touchListener.layer.onUserReaction.invoke(
            AnalyticsEvent3.SwipeActionClicked,
            (touchListener.layer as BaseStorylyLayer).storylyLayerItem,
            null,
            null,
            null
        )
        handleLayerAction(touchListener.layer, (touchListener.layer as BaseStorylyLayer).storylyLayerItem)
        return super.onSingleTapConfirmed(e)
    }

    override fun onFling(
        event: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Without a start event no direction can be measured, but the fling is still consumed.
        if (event == null) return true

        // Example: a start at (100, 500) and an end at (110, 400) give diffX 10 and diffY -100;
        // the vertical distance wins, exceeds 30 and is negative (upward), so the action fires.
        val diffX = e2.x - event.x
        val diffY = e2.y - event.y

        // Mostly vertical swipe upwards
        if (abs(diffX) < abs(diffY) && abs(diffY) > 30 && diffY < 0) {
            touchListener.layer.onUserReaction.invoke(
                AnalyticsEvent3.SwipeActionClicked,
                (touchListener.layer as BaseStorylyLayer).storylyLayerItem,
                null,
                null,
                null
            )

            handleLayerAction(touchListener.layer, (touchListener.layer as BaseStorylyLayer).storylyLayerItem)
        }
        // Every fling is consumed, whether or not it matched.
        return true
    }
}
