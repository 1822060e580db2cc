/*
 * Draws one closed outline with rounded corners and inward half-circle notches at the vertical
 * middle of both sides. The path is built in onDraw and painted with two lazily created paints.
 * Set strokeColor and strokeWidth before the first draw, because the stroke paint copies them only
 * once.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.widget.RelativeLayout

/**
 * RoundedBorderLayout is a custom layout that draws a rounded rectangle with a border.
 * It supports customization of fill color, stroke color, stroke width, and corner radius.
 */

internal class RoundedBorderLayout(context: Context) : RelativeLayout(context) {

    var fillColor: Int = Color.BLACK
    var strokeWidth: Float = 0f
    var strokeColor: Int = Color.BLACK
    var cornerRadius: Float = 0f
    var indicatorRadius: Float = 0f
    private val path = Path()

    /**
     * Both paints are created on first access, which is the first onDraw, using the field values
     * at that moment.
     */
    val fillPaint by lazy(FillPaintFactory(this))
    val strokePaint by lazy(OutlinePaintFactory(this))

    init {
        // ViewGroups skip onDraw by default, so without this the outline would never be painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()

        // The stroke is centred on the path, so every edge is inset by half its width to keep it
        // inside the view. For example, strokeWidth 4 puts the edges at 2 and width - 2.
        val halfStroke = strokeWidth / 2f

        val left = 0f + halfStroke + cornerRadius
        val top = 0f + halfStroke
        val right = width - halfStroke
        val bottom = height - halfStroke
        path.reset()
        path.moveTo(left, top)
        path.lineTo(width - cornerRadius - halfStroke, top)
        path.arcTo(
            RectF(
                width - cornerRadius * 2 - halfStroke,
                top,
                right,
                cornerRadius * 2 + 0f
            ),
            270f,
            90f
        )
        val centerY = height / 2f
        path.lineTo(right, centerY - indicatorRadius)
        // Right notch: a half circle centred on the right edge, swept counter-clockwise from the
        // top (270°) through 180° to the bottom, so it cuts into the shape. With height 100 and
        // indicatorRadius 10 it spans y 40 to 60.
        path.arcTo(
            RectF(
                width - indicatorRadius - halfStroke,
                centerY - indicatorRadius,
                width + indicatorRadius - halfStroke,
                centerY + indicatorRadius
            ),
            270f,
            -180f
        )
        path.lineTo(right, height - cornerRadius - halfStroke)
        path.arcTo(
            RectF(
                width - cornerRadius * 2 - halfStroke,
                height - cornerRadius * 2 - halfStroke,
                right,
                bottom
            ),
            0f,
            90f
        )
        path.lineTo(0f + halfStroke + cornerRadius, bottom)
        path.arcTo(
            RectF(
                0f + halfStroke,
                height - cornerRadius * 2,
                0f + halfStroke + cornerRadius * 2,
                bottom
            ),
            90f,
            90f
        )
        path.lineTo(top, centerY + indicatorRadius)
        // Left notch: mirrors the right one, centred near x = halfStroke and swept from 90° back
        // through 0°, so it also curves inward.
        path.arcTo(
            RectF(
                -indicatorRadius + halfStroke,
                centerY - indicatorRadius,
                indicatorRadius + halfStroke,
                centerY + indicatorRadius
            ),
            90f,
            -180f
        )
        path.lineTo(top, 0f + halfStroke + cornerRadius)
        path.arcTo(
            RectF(
                left - cornerRadius,
                top,
                left + cornerRadius,
                cornerRadius * 2 + 0f + halfStroke
            ),
            180f,
            90f
        )

        // The fill is drawn first and the stroke second over the same path. The casts are needed
        // because the lazy factories return Any.
        canvas.drawPath(path, fillPaint as Paint)
        
        canvas.drawPath(path, strokePaint as Paint)
    }
}
