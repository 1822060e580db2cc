/*
 * A TextureView that asks its container to recompute the video transform each time its own size
 * changes.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import android.view.TextureView

internal class ResizeTextureView(val container: VideoFrameLayout, context: Context) : TextureView(context) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        container.updateTransform()
    }
}
