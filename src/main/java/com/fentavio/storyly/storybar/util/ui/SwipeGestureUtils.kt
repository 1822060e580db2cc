/*
 * Measures a move event's horizontal travel since its oldest batched sample. It stores the start
 * translation, delta and direction in shared companion fields, which ArmedState and DragState read
 * after a true return.
 */
package com.fentavio.storyly.storybar.util.ui

import android.view.MotionEvent
import com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter
import kotlin.math.absoluteValue

internal abstract class SwipeGestureUtils {
    companion object {
        var startTranslationX: Float = 0F
        var draggingRight: Boolean = false
        var dragDeltaX: Float = 0F

        fun trackHorizontalDrag(
            view: StoryBarPresenter,
            event: MotionEvent
        ): Boolean {
            if (event.historySize == 0) return false

            val dy = event.getY(0) - event.getHistoricalY(0, 0)
            val dx = event.getX(0) - event.getHistoricalX(0, 0)
            // Moves that are mostly vertical are rejected; equal magnitudes count as horizontal,
            // and a dx of zero counts as leftward.
            if (dx.absoluteValue < dy.absoluteValue) return false

            startTranslationX = view.translationX
            dragDeltaX = dx
            draggingRight = dx > 0
            return true
        }
    }
}
