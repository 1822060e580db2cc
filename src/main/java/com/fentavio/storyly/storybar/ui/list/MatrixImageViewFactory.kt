/*
 * Creates a new AppCompatImageView on each call with MATRIX scaling, so the image is drawn through
 * the view's image matrix, which the caller must set.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class MatrixImageViewFactory(
    private val context: Context
) : Function0<ImageView> {
    override fun invoke(): ImageView {
        return AppCompatImageView(context).apply {
            this.scaleType = ImageView.ScaleType.MATRIX
        }
    }
}
