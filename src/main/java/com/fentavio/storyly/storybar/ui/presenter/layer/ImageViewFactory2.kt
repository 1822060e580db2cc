/*
 * Creates an ImageView with FIT_CENTER scaling, which keeps the aspect ratio and centers the
 * image; no id is assigned.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.ImageView

internal class ImageViewFactory2(private val context: Context) : Function0<ImageView> {
    override fun invoke(): ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }
}
