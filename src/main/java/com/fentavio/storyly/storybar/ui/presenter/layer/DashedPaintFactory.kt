/*
 * Builds a dashed stroke paint from a VerticalLineView. The stroke width is lineProgress, the
 * color is the view's color, and each dash is borderPaintLazy's value long with a gap of 0.8 times
 * that. For example, 10 gives a dash of 10 and a gap of 8.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.graphics.DashPathEffect
import android.graphics.Paint

internal class DashedPaintFactory(
    private val style: VerticalLineView
) : () -> Paint {

    override fun invoke() = Paint().apply {
        // Inside apply, the name style means Paint.style, so the line view is captured under
        // another name first.
        val lineView = this@DashedPaintFactory.style
        this.style = Paint.Style.STROKE
        strokeWidth = lineView.lineProgress
        color = lineView.color
        pathEffect = DashPathEffect(
            floatArrayOf(
                lineView.borderPaintLazy.value,
                lineView.borderPaintLazy.value * 0.8f
            ),
            0f
        )
    }
}
