/*
 * Builds a disabled, transparent, unpadded image view with a new id. FIT_CENTER scales the image
 * uniformly to fit inside the view and centres it.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

internal class ImageViewFactory2(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val imageView = ImageView(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.TRANSPARENT)
            isEnabled = false
            setPadding(0, 0, 0, 0)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        return imageView
    }
}
