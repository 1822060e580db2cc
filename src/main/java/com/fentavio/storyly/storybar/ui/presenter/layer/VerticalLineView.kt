/*
 * Draws one vertical line along the view's left edge, from the top down to its measured height,
 * with a paint obtained lazily from this view.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.view.View

internal class VerticalLineView(context: Context) : View(context)
{
    private val path = Path()

    var lineProgress: Float = 0f

    var color = Color.BLACK

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path.reset()
        path.moveTo(0f, 0f)
        // The line runs at x = 0, so it sits on the left edge and spans the full measured height.
        path.lineTo(0f, measuredHeight.toFloat())

        canvas.drawPath(path, paintLazy.value)
    }

    /**
     * DashedPaintFactory builds the paint from this view only on the first draw, not during
     * construction.
     */
    private val paintLazy = lazy(DashedPaintFactory(this))

    internal val borderPaintLazy = lazy(FourTimesScaleProvider(this))
}
