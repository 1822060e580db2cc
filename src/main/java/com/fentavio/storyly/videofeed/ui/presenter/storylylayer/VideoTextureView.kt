/*
 * The video layer's surface. Once the player reports the video size it keeps the video's aspect
 * ratio inside the space its LayerHost offers: filled (cropped) for Sizing.Fill, fitted otherwise.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.TextureView
import com.fentavio.storyly.videofeed.data.Sizing

internal class VideoTextureView(
    private val layer: LayerHost,
    context: Context
) : TextureView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val videoSize = layer.videoSize
        if (videoSize == null || videoSize.width == 0 || videoSize.height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // aspectRatio is height over width: a 1080x1920 video gives 1.78.
        val aspectRatio = videoSize.height.toDouble() / videoSize.width
        val newHeight = (width * aspectRatio).toInt()
        val fill = layer.storylyLayer?.sizing == Sizing.Fill
        if ((height > newHeight) != fill) {
            height = newHeight
        } else {
            width = (height / aspectRatio).toInt()
        }
        setMeasuredDimension(width, height)
    }
}
