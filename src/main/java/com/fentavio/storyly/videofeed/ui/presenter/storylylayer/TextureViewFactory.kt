/*
 * Builds a disabled VideoTextureView bound to the given layer host.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context

internal class TextureViewFactory(private val videoLayer: LayerHost, private val context: Context) : Function0<VideoTextureView> {
    override fun invoke(): VideoTextureView {
        val textureView = VideoTextureView(videoLayer, context).apply {
            isEnabled = false
        }
        return textureView
    }
}
