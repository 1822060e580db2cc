/*
 * Creates a plain image view whose drawable is stretched to fill its bounds exactly, ignoring the
 * image's aspect ratio.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class ImageFactory(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }
}
