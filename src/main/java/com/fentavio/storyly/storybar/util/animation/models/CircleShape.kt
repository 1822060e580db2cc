/*
 * Fills a circle of diameter size at the canvas origin, reusing one shared RectF for every draw
 * call.
 */
package com.fentavio.storyly.storybar.util.animation.models

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

object CircleShape : Shape {
    val bounds = RectF()
    override fun draw(
        canvas: Canvas,
        paint: Paint,
        size: Float
    ) {
        bounds.set(0f, 0f, size, size)
        canvas.drawOval(bounds, paint)
    }
}
