/* Lazy initializer of the header avatar's image, cropped to fill its card. */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.widget.ImageView

internal class ImageViewFactory(private val holder: BaseHeaderHolder) : () -> ImageView {
    override fun invoke(): ImageView = ImageView(holder.parentBinding.binding.root.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
