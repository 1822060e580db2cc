/*
 * Builds an ImageView with only a newly generated view id set, leaving all other attributes at
 * their defaults.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import android.widget.ImageView

internal class ImageOnlyViewFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val imageView = ImageView(context).apply {
            id = View.generateViewId()
        }
        return imageView
    }
}
