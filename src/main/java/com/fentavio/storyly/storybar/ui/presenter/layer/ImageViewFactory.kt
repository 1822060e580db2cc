/*
 * Creates a new disabled ImageView per call that scales its drawable with FIT_CENTER, which keeps
 * the aspect ratio and centers it.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.ImageView

internal class ImageViewFactory(
    private val context: Context
) : Function0<ImageView> {
    override fun invoke(): ImageView {
        return ImageView(context).apply {
            isEnabled = false
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
