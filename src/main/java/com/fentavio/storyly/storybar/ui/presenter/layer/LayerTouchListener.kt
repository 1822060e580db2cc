/*
 * Feeds every touch on the layer to a gesture detector whose listener reads the layer back from
 * this object.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class LayerTouchListener(
    val layer: LayerView
) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(layer.context, LayerGestureListener(this))

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Consuming every event keeps the rest of the gesture arriving here, so flings can be
        // recognised.
        return true
    }
}
