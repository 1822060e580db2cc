/*
 * Each call creates a VisibilityTracker wired to one widget. Its getRect callback decides whether
 * the widget shows on the display, and its doSomething callback forwards changes to the impression
 * manager and then to the widget's own handler.
 */
package com.fentavio.storyly.coreinternal.ui

import android.content.Context
import android.graphics.Rect
import android.view.View

internal class VisibilityTrackerFactory(
    private val widget: STRWidget,
    private val context: Context
) : () -> VisibilityTracker {
    override fun invoke(): VisibilityTracker = VisibilityTracker().apply {
        // The widget counts as visible when shown, not transparent, attached and on screen
        getRect = {
            if (widget.visibility == View.VISIBLE && widget.alpha != 0f && widget.parent != null) {
                val rect = Rect()
                widget.getGlobalVisibleRect(rect)
                val windowSize = context.resources.displayMetrics

                // The result is whether the widget's visible area overlaps the display; for
                // example, a rect from x 1100 to 1200 on a 1080-pixel-wide display gives false.
                rect.intersect(Rect(0, 0, windowSize.widthPixels, windowSize.heightPixels))
            } else {
                false
            }
        }
        doSomething = { visible ->
            widget.impressionManager.isWidgetVisible = visible
            widget.onVisibilityChange(visible)
        }
    }
}
