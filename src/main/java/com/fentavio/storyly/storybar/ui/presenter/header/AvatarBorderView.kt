/*
 * The ring around the header avatar: a filled circle in the avatar background colour under a
 * stroke in the border colour, both as large as the view.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

internal class AvatarBorderView(context: Context) : View(context) {
    private val thickness = resources.getDimensionPixelSize(com.fentavio.storyly.storybar.R.dimen.st_story_group_icon_border_thickness).toFloat()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = thickness; color = Color.WHITE }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    fun setAvatarBackgroundColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = (minOf(width, height) - thickness) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, backgroundPaint)
        canvas.drawCircle(width / 2f, height / 2f, radius, borderPaint)
    }
}
