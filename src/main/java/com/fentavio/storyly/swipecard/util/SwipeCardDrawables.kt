/*
 * Builds tinted, rounded GradientDrawable backgrounds for swipe card view groups.
 */
@file:JvmName("SwipeCardDrawables")

package com.fentavio.storyly.swipecard.util

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.swipecard.R

// Copies the default interactive background and applies fill color, optional stroke and uniform corner radius.
fun ViewGroup.createBackground(
    @ColorInt color: Int,
    radius: Float,
    strokeColor: Int?,
    strokeWidth: Int
): GradientDrawable {
    // mutate() detaches the drawable's state, so these edits don't leak into other drawables
    // loaded from this resource.
    return ((AppCompatResources.getDrawable(
        context,
        R.drawable.st_sc_default_interactive_bg
    ) as GradientDrawable)
        .mutate() as GradientDrawable)
        .apply {
            setColor(color)
            // A null strokeColor leaves the stroke unset and strokeWidth unused.
            strokeColor?.let {
                setStroke(strokeWidth, strokeColor)
            }
            // The eight values are x/y radius pairs for the four corners.
            cornerRadii = FloatArray(8) { radius }
        }
}
