/*
 * Builds an image view that scales its picture to fill its bounds, cropping any overflow evenly
 * around the centre.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class CenteredImageFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // A generated id gives the view an identity that no other generated id shares.
        id = View.generateViewId()
    }
}
