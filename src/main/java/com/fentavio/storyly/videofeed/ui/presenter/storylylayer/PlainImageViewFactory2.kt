/*
 * Returns a new ImageView with default settings for the given context each time.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.ImageView

class PlainImageViewFactory2(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView {
        return ImageView(context)
    }
}
