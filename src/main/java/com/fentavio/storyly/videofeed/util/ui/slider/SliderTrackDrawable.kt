/*
 * Draws a horizontal slider bar: a full-width rounded track and, on top of it, a rounded progress
 * section whose width is progressFraction of the bounds. Both are vertically centered and
 * barHeight tall. The progress paint carries a left-to-right gradient from startColor to endColor
 * that is created in onBoundsChange, so the colors must be set before the bounds are assigned to
 * take effect. As a Drawable.Callback it forwards child invalidations to its own invalidateSelf
 * and ignores scheduling.
 */
package com.fentavio.storyly.videofeed.util.ui.slider

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

internal class SliderTrackDrawable : Drawable(), Drawable.Callback {

    /** Paint for progress and track drawing. */
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Used to draw track and progress sections. */
    private val rect = RectF()

    /** Track progress [0f, 1f]. */
    var progressFraction: Float = 0.9f

    /** Progress bar start color. */
    var startColor: Int = 0

    /** Progress bar end color. */
    var endColor: Int = 0

    /** Track and progress corner radius. */
    var cornerRadius: Float = 0f

    /** Intrinsic height of this drawable. */
    var height: Float = 0f

    /** Height of the drawn track and progress bar. */
    var barHeight: Float = 0f

    override fun draw(canvas: Canvas) {
        canvas.save()

        // Translate canvas into the bounds of this drawable
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())

        // Draw track
        rect.set(
            0f,
            bounds.height() / 2f - barHeight / 2f,
            bounds.width().toFloat(),
            bounds.height() / 2f + barHeight / 2f,
        )
        // Track and progress share the same vertical span; bounds height 20 and barHeight 4 give
        // top 8 and bottom 12.
        canvas.drawRoundRect(
            rect,
            cornerRadius,
            cornerRadius,
            trackPaint,
        )

        // Draw progress
        rect.set(
            0f,
            bounds.height() / 2f - barHeight / 2f,
            bounds.width() * this.progressFraction,
            bounds.height() / 2f + barHeight / 2f,
        )
        // Drawn after the track so it paints over it; with width 200 and progressFraction 0.9, it
        // ends at x 180.
        canvas.drawRoundRect(
            rect,
            cornerRadius,
            cornerRadius,
            progressPaint,
        )
        canvas.restore()
    }

    override fun onBoundsChange(bounds: Rect) {
        // Update progress bar gradient
        progressPaint.shader = LinearGradient(
            0f,
            bounds.exactCenterY(),
            bounds.width().toFloat(),
            bounds.exactCenterY(),
            startColor,
            endColor,
            Shader.TileMode.CLAMP,
        )
    }

    override fun getIntrinsicHeight(): Int {
        // The float height is truncated, so 12.7 gives 12.
        return this.height.toInt()
    }

    override fun setAlpha(alpha: Int) {
        // Alpha goes to both paints, but nothing is invalidated here.
        progressPaint.alpha = alpha
        trackPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        progressPaint.colorFilter = colorFilter
        trackPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        // No-op
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        // No-op
    }

    override fun invalidateDrawable(drawable: Drawable) {
        // A redraw request from a child drawable becomes a redraw of this whole bar.
        invalidateSelf()
    }
}
