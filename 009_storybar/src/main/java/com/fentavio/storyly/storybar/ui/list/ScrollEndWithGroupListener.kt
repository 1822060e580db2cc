/*
 * Computes an offset from the item's position and subtitle size, using the same value on the x and
 * y axes.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.PointF

internal class ScrollEndWithGroupListener(
    private val layout: StoryBarItemLayout,
) : () -> PointF {

    override fun invoke(): PointF {
        // Only these positions get an offset scaled from the subtitle size
        val size = when (layout.position.value.ordinal) {
            // For example, a subtitle size of 100 gives about 14.91 on both axes.
            0, 2, 6, 8 -> layout.subtitleSize.value * 0.14909647f
            else -> 0f
        }

        return PointF(size, size)
    }
}
