/*
 * Draws the seek bar's background as a row of horizontal line segments, one for each entry of
 * parts. Each segment ends at a fraction of the width given by the pair's second value. A first
 * value of 0 paints the segment white, and any other value paints it in the highlight colour. A
 * gap of twice the padding separates neighbouring segments.
 */
package com.fentavio.storyly.storybar.ui.presenter.footer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.fentavio.storyly.storybar.R

import kotlin.Pair

internal class SegmentedTrackDrawable(
    presenter: LongVideoFooterPresenter,
    val parts: List<Pair<Int, Number>>
) : Drawable() {
    private val padding: Float
    private val trackPaint: Paint
    private val highlightPaint: Paint

    /**
     * Alpha and colour filters are ignored, so both paints keep their fixed colours.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    init {
        val thickness = presenter.layout.context.resources.getDimension(R.dimen.st_seek_bar_background_thickness)
        padding = presenter.layout.context.resources.getDimension(R.dimen.st_seek_bar_background_padding)

        this.trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            strokeWidth = thickness
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
        this.highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF5F4A")
            strokeWidth = thickness
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
    }

    override fun draw(canvas: Canvas) {
        var x = bounds.left.toFloat()

        parts.forEach {
            val y = bounds.centerY().toFloat()
            // Bounds 200 wide, fraction 0.5 and padding 4 end this segment at x 96, and the next
            // one starts at 104.
            val x2 = it.second.toFloat() * bounds.width() - padding
            val y2 = bounds.centerY().toFloat()
            val paint = if (it.first == 0) trackPaint else highlightPaint

            canvas.drawLine(x, y, x2, y2, paint)

            // Each segment starts where the previous one ended plus padding, so the end fractions
            // only draw a sensible row in ascending order.
            x = it.second.toFloat() * bounds.width() + padding
        }
    }
}
