/*
 * Returns a new, unconfigured ImageView for the given context on each call.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.ImageView

class ImageViewCreator(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView {
        return ImageView(context)
    }
}
