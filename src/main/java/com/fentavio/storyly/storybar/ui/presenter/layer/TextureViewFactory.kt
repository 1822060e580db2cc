/*
 * Each call creates a new VideoTextureView bound to the owning VideoLayerView and returns it with
 * isEnabled set to false.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.TextureView

internal class TextureViewFactory(
    private val owner: VideoLayerView,
    private val context: Context
) : Function0<TextureView> {
    override fun invoke(): TextureView {
        return VideoTextureView(owner, context).apply {
            isEnabled = false
        }
    }
}
