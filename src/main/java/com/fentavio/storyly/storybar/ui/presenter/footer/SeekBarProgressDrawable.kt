/*
 * Draws the played part of the seek bar in one colour, using the same segment breaks as the
 * background track. Every segment whose end fraction lies below the current progress is drawn in
 * full. A final line then runs from the start of the segment in progress to the progress point.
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

internal class SeekBarProgressDrawable(
    presenter: LongVideoFooterPresenter,
    val parts: List<Pair<Int, Number>>
) : Drawable() {

    private val progressPaint: Paint
    private val padding: Float

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    init {
        val thickness = presenter.layout.context.resources.getDimension(R.dimen.st_seek_bar_background_thickness)
        padding = presenter.layout.context.resources.getDimension(R.dimen.st_seek_bar_background_padding)

        this.progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00E0E4")
            strokeWidth = thickness
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
    }

    override fun draw(canvas: Canvas) {
        // Drawable levels run from 0 to 10000, so dividing twice by 100 gives a fraction, and
        // level 2500 becomes 0.25.
        val ratio = level / 100f / 100f

        var x = bounds.left.toFloat()

        parts.forEach {
            // Segments that end at or past the progress are skipped without moving x, so the final
            // line starts just after the last completed segment.
            if (it.second.toFloat() < ratio) {
                val y = bounds.centerY().toFloat()
                val x2 = it.second.toFloat() * bounds.width() - padding
                val y2 = bounds.centerY().toFloat()
                val paint = progressPaint

                canvas.drawLine(x, y, x2, y2, paint)

                x = it.second.toFloat() * bounds.width() + padding
            }
        }

        val y = bounds.centerY().toFloat()
        val x2 = bounds.width() * ratio
        val y2 = bounds.centerY().toFloat()

        canvas.drawLine(x, y, x2, y2, progressPaint)
    }
}
