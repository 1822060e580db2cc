/*
 * Creates an ImageView that center-crops its image and clips to its outline, so an outline
 * provider can round its corners.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.view.View
import android.widget.ImageView

internal class ImageViewFactory(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView = ImageView(context).apply {
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.CENTER_CROP
        clipToOutline = true
        adjustViewBounds = false
    }
}
