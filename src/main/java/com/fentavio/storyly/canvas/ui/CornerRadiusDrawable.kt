/*
 * Keeps its rounded corners in proportion to its size: each bounds change recomputes the radius,
 * so it follows the view as the view resizes.
 */
package com.fentavio.storyly.canvas.ui

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

/**
 * A GradientDrawable whose corner radius is always
 * [cornerRadiusPercent]% of the smaller dimension of its bounds.
 */
internal class CornerRadiusDrawable(
    /** How many percent of the view’s smaller side to use as radius. */
    private val cornerRadiusPercent: Float
) : GradientDrawable() {

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Compute absolute px radius from the smaller side:
        val smallerSide = minOf(bounds.width(), bounds.height()).toFloat()
        // Example: with cornerRadiusPercent 10 and bounds of 200 by 100 px, the radius is 0.1 ×
        // 100 = 10 px.
        cornerRadius = cornerRadiusPercent / 100f * smallerSide
    }
}
