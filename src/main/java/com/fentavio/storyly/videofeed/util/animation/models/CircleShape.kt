/*
 * Draws a circle filling a size-by-size square at the canvas origin, reusing one shared RectF.
 */
package com.fentavio.storyly.videofeed.util.animation.models

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

object CircleShape : ShapeRenderer {
    private val bounds = RectF()

    override fun draw(canvas: Canvas, paint: Paint, size: Float) {
        bounds.set(0f, 0f, size, size)

        canvas.drawOval(bounds, paint)
    }
}
