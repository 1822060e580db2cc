/*
 * Creates a new image view on each call that stretches its drawable to fill the bounds exactly,
 * ignoring aspect ratio. No id is assigned.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class ScaledImageViewFactory(private val context: Context) : () -> ImageView {

    override fun invoke(): ImageView {
        return AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }
}
