/*
 * Creates an AppCompatImageView set to matrix scaling, so the image is drawn through its image
 * matrix rather than a fixed fit or crop.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class MatrixImageViewFactory(
    private val context: Context
) : () -> ImageView {
    override fun invoke(): ImageView {
        return AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.MATRIX
        }
    }
}
