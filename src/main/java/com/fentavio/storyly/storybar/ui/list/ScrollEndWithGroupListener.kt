/*
 * Computes an offset from the item's pin position and cover border radius, using the same value
 * on the x and y axes.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.PointF

internal class ScrollEndWithGroupListener(
    private val layout: StoryBarItemLayout,
) : () -> PointF {

    override fun invoke(): PointF {
        // Only these positions get an offset scaled from the cover border radius
        val size = when (layout.pinPosition.value.ordinal) {
            // For example, a cover border radius of 100 gives about 14.91 on both axes.
            0, 2, 6, 8 -> layout.coverBorderRadius.value * 0.14909647f
            else -> 0f
        }

        return PointF(size, size)
    }
}
