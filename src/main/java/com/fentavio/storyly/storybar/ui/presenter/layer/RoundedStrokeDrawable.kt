/*
 * Draws a speech-bubble outline: a rounded rectangle whose bottom edge sits inset pixels above the
 * bounds, with a small tail at the bottom-right that reaches down toward the bounds' bottom. draw
 * builds one Path clockwise from the top edge, shapes corners with arcTo, then paints that path
 * twice, first as a round-capped stroke and then as a fill. Both paints are created lazily on
 * first use.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

internal class RoundedStrokeDrawable(
    private val cornerRadius: Float, private val inset: Int, private val strokeWidth: Int, private val color: Int,
    private val fillColor: Int,
) : Drawable() {
    private val strokePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = this@RoundedStrokeDrawable.color
            strokeWidth = this@RoundedStrokeDrawable.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            isDither = true
        }
    }
    /**
     * Copying strokePaint keeps anti-aliasing, dither and the round cap; only the style and color
     * change.
     */
    private val fillPaint by lazy {
        Paint(strokePaint).apply {
            style = Paint.Style.FILL
            color = fillColor
        }
    }

    private val path = Path()

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()

        val top = 0f
        val left = 0f
        val right = width.toFloat()
        val bottom = height.toFloat()

        // The stroke is centred on the path, so each edge is pulled in by half the width to keep
        // the line inside the bounds, e.g. strokeWidth 4 gives 2.
        val stroke = strokeWidth.toFloat() / 2

        canvas.save()
        path.reset()
        path.moveTo(left + cornerRadius + stroke, top + stroke) // TOP LINE START
        path.lineTo(right - cornerRadius - stroke, top + stroke) // TOP LINE END

        // Android arc angles run clockwise from three o'clock, so 270 plus 90 sweeps from the top
        // point to the right point.
        path.arcTo( // TOP RIGHT CORNER
            RectF(
                right - cornerRadius * 2 - stroke,
                top + stroke,
                (right - stroke),
                top + cornerRadius * 2,
            ),
            270f,
            90f,
        )

        path.lineTo(right - stroke, bottom - inset) // RIGHT LINE START
        // inset / 11 is integer division here, e.g. inset 22 leaves 2 and inset 10 leaves 0, while
        // the anchor arc uses the float quotient.
        path.lineTo(right - stroke, bottom - stroke - inset / 11) // RIGHT LINE END

        path.arcTo( // ANCHOR ARC
            RectF(
                right - stroke - inset / 2f,
                bottom - inset / 11f,
                right - stroke,
                bottom - stroke,
            ),
            0f,
            45f,
        )

        // A diagonal back up and left to the bubble's bottom edge closes a tail inset pixels wide.
        path.lineTo(
            right - stroke - inset, // BOTTOM RIGHT END OF ANCHOR LINE
            bottom - inset,
        )

        path.lineTo(left + cornerRadius * 2 + stroke, bottom - inset) // BOTTOM LINE END

        path.arcTo( // BOTTOM LEFT CORNER
            RectF(
                left + stroke,
                bottom - cornerRadius * 2 - inset,
                left + cornerRadius * 2 + stroke,
                bottom - inset,
            ),
            90f,
            90f,
        )

        path.lineTo(left + stroke, top + cornerRadius + stroke) // LEFT LINE END
        path.arcTo( // TOP LEFT CORNER
            RectF(left + stroke, top + stroke, left + cornerRadius * 2 + stroke, top + cornerRadius * 2 + stroke),
            180f,
            90f,
        )

        canvas.drawPath(path, strokePaint)
        canvas.drawPath(path, fillPaint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // no-op
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
