/*
 * Paints each layer's current bitmap onto the given canvas in list order, so later layers cover
 * earlier ones, and skips layers that have no bitmap.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.graphics.Canvas
import android.view.ViewGroup

internal class BitmapCanvasDrawer(
    private val canvas: Canvas
) : (List<BaseStorylyLayer>) -> Unit {
    override fun invoke(layers: List<BaseStorylyLayer>) {
        layers.forEach { layer ->
            val bitmap = layer.currentBitmap ?: return@forEach
            // The left and top margins set the offset, and without MarginLayoutParams the bitmap
            // lands at 0,0.
            val lp = layer.layoutParams as? ViewGroup.MarginLayoutParams
            val left = lp?.leftMargin?.toFloat() ?: 0f
            val top = lp?.topMargin?.toFloat() ?: 0f
            canvas.drawBitmap(bitmap, left, top, null)
        }
    }
}
