/*
 * Marks horizontal scrolling active on the container, then forwards the touch event to its
 * handler.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.view.MotionEvent

internal class TouchEventLambda(
    private val container: LayerContainerRecyclerView
) : (MotionEvent) -> Unit {
    override fun invoke(motionEvent: MotionEvent) {
        container.horizontalScrollActive = true
        container.onUserTouchEvent.invoke(motionEvent)
    }
}
