/*
 * Builds a bare ImageView on the given context, with no image, scaling or flags set.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.ImageView

internal class EmptyImageViewFactory(
    private val context: Context
) : () -> ImageView {
    override fun invoke(): ImageView = ImageView(context)
}
