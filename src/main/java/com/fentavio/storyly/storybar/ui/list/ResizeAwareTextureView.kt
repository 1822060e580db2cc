/*
 * A texture view that asks its owning cover view to recompute the transform whenever the view's
 * size changes.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.view.TextureView

// Notifies the owner when the texture view changes size.
internal class ResizeAwareTextureView(
    private val owner: VideoCoverView,
    context: Context,
) : TextureView(context) {
    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        // super runs first so the new size is applied before the owner recomputes.
        super.onSizeChanged(width, height, oldw, oldh)
        owner.applyTransform()
    }
}
