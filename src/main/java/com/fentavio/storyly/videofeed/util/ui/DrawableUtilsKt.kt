/*
 * Builds rounded GradientDrawables from a shared drawable resource, with a fill color, per-corner
 * radii and an optional stroke; the uniform overload passes one radius to all four corners.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.coreinternal.R

internal fun View.createRoundedDrawable(
    color: Int = 0,
    cornerRadius: Float, 
    strokeColor: Int? = null,
    strokeWidth: Int = 0
): GradientDrawable {
    return createRoundedDrawable(
        color = color,
        cornerRadiusTopLeft = cornerRadius, cornerRadiusTopRight = cornerRadius,
        cornerRadiusBottomRight = cornerRadius, cornerRadiusBottomLeft = cornerRadius,
        strokeColor = strokeColor, strokeWidth = strokeWidth
    )
}

internal fun View.createRoundedDrawable(
                                  color: Int,
                                  cornerRadiusTopLeft: Float, cornerRadiusTopRight: Float,
                                  cornerRadiusBottomRight: Float, cornerRadiusBottomLeft: Float,
                                  strokeColor: Int? = null, strokeWidth: Int = 0
): GradientDrawable {
    val drawable = AppCompatResources.getDrawable(
        context,
        R.drawable.st_default_interactive_bg
    ) as GradientDrawable
    // mutate gives this drawable its own state, so setting color, stroke and radii leaves other
    // users of the resource untouched.
    return (drawable.mutate() as GradientDrawable).apply {
        setColor(color)
        // Without strokeColor, strokeWidth is ignored.
        if (strokeColor != null) {
            setStroke(strokeWidth, strokeColor)
        }
        // cornerRadii holds an x and a y radius for each corner, clockwise from top-left, so each
        // value appears twice.
        cornerRadii = floatArrayOf(
          cornerRadiusTopLeft, cornerRadiusTopLeft,
          cornerRadiusTopRight, cornerRadiusTopRight,
          cornerRadiusBottomRight, cornerRadiusBottomRight,
          cornerRadiusBottomLeft, cornerRadiusBottomLeft,
        )
    }
}
