/*
 * Measures a TextureView so that video keeps its aspect ratio inside the space its VideoLayerView
 * offers. When the layer has both a fixed width and a fixed height, or no video size is known yet,
 * the standard measurement is used. Otherwise the smaller of the spec size and the layer's
 * measured size bounds each side, and the side that would overflow is shrunk.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.TextureView

internal class VideoTextureView(
    private val layer: VideoLayerView,
    context: Context
) : TextureView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (layer.storylyLayer.fixedHeight != null && layer.storylyLayer.fixedWidth != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Until the layer reports a video size, the view falls back to normal measuring.
        val videoSize = layer.videoSize ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Fit the video's aspect ratio inside the available space
        var width = minOf(
            MeasureSpec.getSize(widthMeasureSpec),
            layer.measuredWidth
        )
        var height = minOf(
            MeasureSpec.getSize(heightMeasureSpec),
            layer.measuredHeight
        )
        // aspectRatio is height over width. For example, a 1920×1080 video gives 0.5625.
        val aspectRatio = videoSize.height.toDouble() / videoSize.width
        val newWidth = (height / aspectRatio).toInt()
        val newHeight = (width * aspectRatio).toInt()
        // With 1080×1920 available and a 0.5625 ratio, newHeight is 607. Because 1920 > 607, the
        // height becomes 607 and the width stays 1080. When the available height is the tighter
        // side, the width is shrunk to newWidth instead.
        if (height > newHeight) {
            height = newHeight
        } else {
            width = newWidth
        }
        setMeasuredDimension(width, height)
    }
}
