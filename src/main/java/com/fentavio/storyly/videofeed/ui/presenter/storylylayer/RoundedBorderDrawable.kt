/*
 * Draws a speech-bubble outline: a rounded rectangle whose bottom edge sits tailSize above the
 * bounds, with a small tail at the bottom-right corner. Every coordinate is inset by half the
 * stroke width so the stroke stays within the bounds, and the same path is drawn with two lazily
 * built paints.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class RoundedBorderDrawable(
    private val radius: Float,
    private val tailSize: Int,
    val strokeWidth: Int,
    val strokeColor: Int,
    val glowColor: Int,
) : Drawable() {
    private val strokePaint by lazy(StrokePaintFactory(this))
    private val fillPaint by lazy(PaintFactory(this))
    private val path = Path()
    override fun draw(canvas: Canvas) {
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        // With strokeWidth 4, radius 8 and width 200, innerRadius is 2, the top edge runs from x
        // 10 to x 190 at y 2, and the corner box spans x 182 to x 198.
        val innerRadius = strokeWidth / 2f

        canvas.save()
        path.reset()
        // Move to top-left corner
        path.moveTo(innerRadius + radius, innerRadius)

        // Top border
        path.lineTo(width - innerRadius - radius, innerRadius)
        // Angles start at three o'clock and grow clockwise, so starting at 270 and sweeping 90
        // rounds the top-right corner.
        path.arcTo(
            RectF(
                width - innerRadius - radius * 2,
                innerRadius,
                width - innerRadius,
                radius * 2
            ),
            270f,
            90f
        )

        // Right border
        path.lineTo(width - innerRadius, height - tailSize)
        // Integer division: tailSize 22 lifts this point by 2, and any tailSize under 11 lifts it
        // by nothing.
        path.lineTo(width - innerRadius, height - innerRadius - tailSize / 11)

        // Tail
        path.arcTo(
            RectF(
                width - innerRadius - tailSize / 2f,
                height - tailSize / 11f,
                width - innerRadius,
                height - innerRadius
            ),
            0f,
            45f
        )

        path.lineTo(width - innerRadius - tailSize, height - tailSize);

        // Bottom border
        path.lineTo(innerRadius + radius * 2, height - tailSize)

        path.arcTo(
            RectF(
                innerRadius,
                height - radius * 2 - tailSize,
                innerRadius + radius * 2,
                height - tailSize
            ),
            90f,
            90f
        )

        // Left border
        path.lineTo(innerRadius, innerRadius + radius)
        path.arcTo(
            RectF(
                innerRadius,
                innerRadius,
                innerRadius + radius * 2,
                innerRadius + radius * 2
            ),
            180f,
            90f
        )

        // The fill is drawn first, so the stroke shows at its full width over it.
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
