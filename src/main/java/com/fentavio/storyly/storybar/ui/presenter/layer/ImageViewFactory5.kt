/*
 * Builds a plain ImageView on the given context each time it is invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.ImageView

internal class ImageViewFactory5(
    private val context: Context
) : () -> ImageView {
    override fun invoke(): ImageView = ImageView(context)
}
