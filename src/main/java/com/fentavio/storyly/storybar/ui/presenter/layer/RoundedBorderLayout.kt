/*
 * Draws a custom outline behind the children of a RelativeLayout: a rounded rectangle with a
 * semicircular notch cut inward at the middle of the left and right edges. Callers set the public
 * color, width and radius fields, and the next draw uses them. The outline is stroked first and
 * then filled with lazily created paints.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.widget.RelativeLayout

internal class RoundedBorderLayout(context: Context) : RelativeLayout(context) {

    /**
     * The path is kept as a field, reset and reused from one onDraw call to the next.
     */
    private val borderPath = Path()

    var strokeColor: Int = Color.BLACK
    var strokeWidth: Float = 0f
    var fillColor: Int = Color.BLACK
    var cornerRadius = 0f
    var notchRadius = 0f

    /**
     * Both paints are created on their first use in onDraw by factories that are given this
     * layout.
     */
    private val fillPaint by lazy(FillPaintFactory(this))
    private val strokePaint by lazy(StrokePaintFactory(this))

    init {
        // A ViewGroup skips onDraw by default, so without this call the outline is never painted.
        setWillNotDraw(false)
    }

    /**
     * Draws a rounded rectangle with semicircular notches cut into the middle of the left and right edges.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Every edge is inset by half the stroke width so the whole stroke stays inside the view
        // bounds. For example, a 4px stroke puts the top edge at y = 2.
        val halfStrokeWidth = strokeWidth / 2f
        val top = 0f
        val left = 0f
        val right = width
        val bottom = height

        // The path runs clockwise: top edge, top-right corner, right edge down to the notch, right
        // notch, bottom-right corner, bottom edge, bottom-left corner, left edge up to the notch,
        // left notch, then top-left corner. Example with width 200, height 100, stroke 4, corner
        // 10 and notch 8: the path starts at (12, 2), and the right notch circle is centered at
        // (198, 50) and reaches inward to x = 190.
        borderPath.apply {
            reset()
            moveTo(left + cornerRadius + halfStrokeWidth, top + halfStrokeWidth)
            lineTo(right - cornerRadius - halfStrokeWidth, top + halfStrokeWidth)
            arcTo(
                RectF(
                    right - cornerRadius * 2 - halfStrokeWidth,
                    top + halfStrokeWidth,
                    right - halfStrokeWidth,
                    top + 2 * cornerRadius
                ),
                270f,
                90f
            )
            // Stops one notch radius above the vertical center, where the notch arc begins.
            lineTo(right - halfStrokeWidth, height / 2 - notchRadius)

            // Circle
            arcTo(
                RectF(
                    right - halfStrokeWidth - notchRadius,
                    height / 2 - notchRadius,
                    right + notchRadius - halfStrokeWidth,
                    height / 2 + notchRadius
                ),
                270f,
                -180f
            )

            lineTo(right - halfStrokeWidth, bottom - cornerRadius - halfStrokeWidth)
            arcTo(
                RectF(
                    right - cornerRadius * 2 - halfStrokeWidth,
                    bottom - 2 * cornerRadius - halfStrokeWidth,
                    right - halfStrokeWidth,
                    bottom - halfStrokeWidth
                ),
                0f,
                90f
            )

            lineTo(left + cornerRadius + halfStrokeWidth, bottom - halfStrokeWidth)
            arcTo(
                RectF(
                    left + halfStrokeWidth,
                    bottom - cornerRadius * 2,
                    left + 2 * cornerRadius + halfStrokeWidth,
                    bottom - halfStrokeWidth
                ),
                90f,
                90f
            )

            // Mirrors the right side by stopping one notch radius below the center.
            lineTo(left + halfStrokeWidth, height / 2 + notchRadius)

            // Circle
            arcTo(
                RectF(
                    left - notchRadius + halfStrokeWidth,
                    height / 2 - notchRadius,
                    left + halfStrokeWidth + notchRadius,
                    height / 2 + notchRadius
                ),
                90f,
                -180f
            )

            lineTo(left + halfStrokeWidth, top + cornerRadius + halfStrokeWidth)

            arcTo(
                RectF(
                    left + halfStrokeWidth,
                    top + halfStrokeWidth,
                    left + 2 * cornerRadius + halfStrokeWidth,
                    top + 2 * cornerRadius + halfStrokeWidth
                ),
                180f,
                90f
            )
        }

        // The fill is drawn first, so the stroke shows at its full width over it.
        canvas.drawPath(borderPath, fillPaint)
        canvas.drawPath(borderPath, strokePaint)
    }
}
