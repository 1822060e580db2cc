/*
 * Supplies the container's ResizeTextureView for its lazy property, creating it disabled.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context

internal class TextureViewFactory(private val container: VideoFrameLayout, private val context: Context) : Function0<ResizeTextureView> {
    override fun invoke(): ResizeTextureView {
        return ResizeTextureView(container, context).apply {
            isEnabled = false
        }
    }
}
