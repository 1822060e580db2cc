/*
 * Creates a new AppCompatImageView per call with scale type MATRIX, so the image is drawn through
 * the view's image matrix rather than fitted or centered automatically.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class ScaledImageViewFactory(
    val context: Context,
) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(context).also { imageView ->
            imageView.scaleType = ImageView.ScaleType.MATRIX
        }
    }
}
