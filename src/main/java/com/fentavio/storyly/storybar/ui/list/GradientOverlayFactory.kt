/*
 * Creates a new FrameLayout on each call whose background is a linear transparent-to-black
 * gradient, with the whole view dimmed to 40% opacity.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import com.fentavio.storyly.storybar.data.ThumbnailPosition

internal class GradientOverlayFactory(
    private val context: Context,
    private val group: EnergizedStoryGroupView
) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return FrameLayout(context).apply {
            background = GradientDrawable(
                if (group.settings.energized.coverPosition == ThumbnailPosition.Top) {
                    GradientDrawable.Orientation.BOTTOM_TOP
                } else {
                    GradientDrawable.Orientation.TOP_BOTTOM
                }, intArrayOf(
                    Color.TRANSPARENT, Color.BLACK
                )
            ).also { g ->
                g.gradientType = GradientDrawable.LINEAR_GRADIENT
            }
            // Alpha applies to the whole view, so even the black end renders at only 40% opacity.
            alpha = 0.4f
        }
    }
}
