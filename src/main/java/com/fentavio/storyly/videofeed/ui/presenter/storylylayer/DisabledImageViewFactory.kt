/*
 * Builds a disabled ImageView that scales its image uniformly to fit inside and centres it.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.ImageView

internal class DisabledImageViewFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val imageView = ImageView(context).apply {
            isEnabled = false
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return imageView
    }
}
