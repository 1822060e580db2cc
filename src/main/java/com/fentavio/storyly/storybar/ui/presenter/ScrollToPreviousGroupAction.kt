/*
 * Moves the story bar back by one group with the same 200 ms per-pixel scroll as the next-group
 * action, but in the opposite direction. It stops early when the bar is already at the start. This
 * path tracks no analytics events.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr

internal class ScrollToPreviousGroupAction(private val view: StoryBarView) : () -> Unit {
    override fun invoke() {
        // The start is detected when the last visible position is 0, meaning only the first item
        // is on screen.
        if ((view.linearLayoutManager as LinearLayoutManager).findLastVisibleItemPosition() == 0) {
            view.onCompleted()
            return
        }
        view.isAnimating = true
        val measuredWidth = view.measuredWidth
        // One animation step per pixel of the bar's width, walked backwards in left-to-right layouts
        val values = IntArray(measuredWidth) { it + 1 }
        if (view.isLayoutDirectionLtr()) {
            values.reverse()
        }
        ValueAnimator.ofInt(*values).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 200L
            // In LTR the start is the width, so width 3 emits 3,2,1 and scrolls 0,-1,-1 = -2 px.
            // In RTL the start is 0, so the values 1,2,3 scroll +3 px.
            var previousValue = if (!view.isLayoutDirectionLtr()) 0 else view.measuredWidth
            addUpdateListener { animation ->
                if ((animation.animatedValue as Int) - previousValue != 0) {
                    view.scrollBy((animation.animatedValue as Int) - previousValue, 0)
                    previousValue = animation.animatedValue as Int
                }
            }
            // The Previous listeners receive only the view, no group item.
            addListener(GroupEndListener(view))
            addListener(GroupStartResetListener(view))
            start()
        }
    }
}
