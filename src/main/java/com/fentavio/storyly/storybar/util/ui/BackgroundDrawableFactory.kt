/*
 * Builds a filled rounded-rectangle GradientDrawable from one colour and a corner radius.
 */
package com.fentavio.storyly.storybar.util.ui

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * A filled rounded rectangle, the background of pins and badges.
 */
internal class BackgroundDrawableFactory(color: Int, radius: Float) : GradientDrawable() {
    init {
        shape = RECTANGLE
        cornerRadius = radius
        setColor(color)
    }

    companion object {
        /**
         * The integer radius becomes a float; the view is only invalidated, and the caller must
         * set the drawable on it.
         */
        fun create(view: View, color: Int, radius: Int): GradientDrawable =
            BackgroundDrawableFactory(color, radius.toFloat()).also { view.invalidate() }
    }
}
