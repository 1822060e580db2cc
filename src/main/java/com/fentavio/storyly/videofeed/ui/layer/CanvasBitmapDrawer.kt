/*
 * Composites layers onto one canvas by drawing each layer's current bitmap at the layer's left and
 * top margins. Layers without a bitmap are skipped.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.graphics.Canvas
import android.view.ViewGroup
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class CanvasBitmapDrawer(
    private val canvas: Canvas
) : (List<BaseLayerView>) -> Unit {

    override fun invoke(layers: List<BaseLayerView>) {
        for (layer in layers) {
            (layer.currentBitmap ?: continue).let { bitmap ->
                val x = (layer.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
                val y = (layer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                // Later layers in the list paint over earlier ones. A layer without margin layout
                // params is drawn at 0,0.
                canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
            }
        }
    }
}
