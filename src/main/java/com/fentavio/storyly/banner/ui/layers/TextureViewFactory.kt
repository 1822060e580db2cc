/*
 * Supplies a TextureView on demand, used as the lazy initializer for the video render surface.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.view.TextureView

/**
 * The texture is the ExoPlayer render target.
 */
internal class TextureViewFactory(
    private val context: Context
) : () -> TextureView {
    override operator fun invoke(): TextureView {
        return TextureView(context)
    }
}
