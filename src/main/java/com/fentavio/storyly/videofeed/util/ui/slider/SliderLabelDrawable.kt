/*
 * Renders a SpannableString as white, anti-aliased, centered text in a StaticLayout wrapped at
 * maxWidth, and sizes itself to the widest line and the layout height. The layout and intrinsic
 * size are rebuilt only inside setAlpha and setColorFilter, so one of these must run after text is
 * assigned and before draw reads the lateinit layout. onBoundsChange keeps only the top-left
 * corner of the bounds. draw translates there, calls any OnPreDrawListener spans in the text,
 * rotates by the negated angle, shifts left by the smallest line-left, then draws.
 */
package com.fentavio.storyly.videofeed.util.ui.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.ViewTreeObserver
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Drawable which draws a text label.
 */
internal class SliderLabelDrawable(context: Context, private val maxWidth: Int) : Drawable() {

    /** TextPaint used by the layout. */
    internal val textPaint = TextPaint().apply {
        // Takes density from the display metrics so the paint scales with the screen.
        density = context.resources.displayMetrics.density
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
        color = android.graphics.Color.WHITE
    }

    /** Layout of the text. */
    private lateinit var layout: StaticLayout

    /** Text spanned in the box of this object. */
    var text: SpannableString? = null

    /** Text alignment in the box of this object. */
    private val alignment = Layout.Alignment.ALIGN_CENTER

    /** Bounds of text. */
    private var boundsLeft = 0
    private var boundsTop = 0

    /** Width of this object. */
    private var intrinsicWidth = 0

    /** Height of this object. */
    private var intrinsicHeight = 0

    /** Spacing multiplier between lines of text. */
    private val lineSpacingMultiplier = 1.0f

    /** Rotation angle applied when drawing non-left-aligned text. */
    var angle = 0f

    /**
     * Builds the layout of this object.
     */
    internal fun buildLayout() {
        // With no text, the previous layout and sizes stay as they were.
        val currentText = text ?: return

        // From API 23 the builder is used; older versions use the constructor with the same
        // alignment, a spacing multiplier of 1 and no extra padding, so both paths give matching
        // layouts.
        layout = if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder
                .obtain(currentText, 0, currentText.length, textPaint, maxWidth).apply {
                    setAlignment(alignment)
                    setLineSpacing(0f, lineSpacingMultiplier)
                    setIncludePad(false)
                }.build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                currentText, textPaint, maxWidth, alignment, lineSpacingMultiplier,
                0f, false
            )
        }

        // Iterate over all lines and find the maximum line width.
        var maxLineWidth = 0
        for (line in 0 until layout.lineCount) {
            // Line width is right minus left, rounded; for example, a line spanning 12.4 to 87.9
            // counts as 76 pixels.
            maxLineWidth =
                max(maxLineWidth, (layout.getLineRight(line) - layout.getLineLeft(line)).roundToInt())
        }

        intrinsicWidth = maxLineWidth + Math.round(0f)
        // The intrinsic size hugs the measured text rather than maxWidth.
        intrinsicHeight = layout.height + Math.round(0f)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun draw(canvas: Canvas) {
        // Translate canvas into position for drawing
        canvas.save()
        // Only left and top are used, so the text is never scaled to the bounds' width or height.
        canvas.translate(boundsLeft.toFloat(), boundsTop.toFloat())

        // Notify pre-draw listener spans of the underlying Spannable.
        if (!TextUtils.isEmpty(text)) {
            // Spans that implement OnPreDrawListener get a callback on every draw, so they can
            // update before the text is rendered.
            val spans = text!!.getSpans(
                0, text!!.length,
                ViewTreeObserver.OnPreDrawListener::class.java
            )
            for (span in spans) {
                span.onPreDraw()
            }
        }

        // Draw text.
        canvas.translate(0f, 0f)

        // If the alignment is not left, the left offset might be negative.
        if (alignment !== Layout.Alignment.ALIGN_NORMAL) {
            // Compute min left to determine how far the canvas should be translated.
            var minLeftMargin = 0
            if (layout.lineCount != 0) {
                // Starting at Int.MAX_VALUE lets the first line's left set the minimum; if a
                // centered line starts at 30, translating by -30 moves the text back to x 0.
                minLeftMargin = Int.MAX_VALUE

                for (line in 0 until layout.lineCount) {
                    minLeftMargin = min(minLeftMargin, layout.getLineLeft(line).toInt())
                }
            }
            // Rotates about the top-left of the bounds; because the angle is negated, a positive
            // angle turns the text counterclockwise.
            canvas.rotate(angle * -1)

            // Offset left bounds to align with 0, not a negative value.
            canvas.save()
            canvas.translate(-minLeftMargin.toFloat(), 0f)
            layout.draw(canvas)
            canvas.restore()
        } else {
            layout.draw(canvas)
        }
        canvas.restore()
    }

    override fun getIntrinsicHeight(): Int {
        return intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return intrinsicWidth
    }

    override fun onBoundsChange(bounds: Rect) {
        boundsLeft = bounds.left
        boundsTop = bounds.top
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha

        // Besides applying alpha, this is where the current text gets measured.
        buildLayout()
        invalidateSelf()
    }

    override fun setColorFilter(filter: ColorFilter?) {
        textPaint.colorFilter = filter

        buildLayout()
        invalidateSelf()
    }
}
