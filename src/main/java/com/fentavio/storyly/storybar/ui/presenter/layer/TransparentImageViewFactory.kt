/*
 * Builds a plain ImageView at zero alpha, so it draws nothing until its alpha is raised.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.ImageView

internal class TransparentImageViewFactory(
    private val context: Context
) : () -> ImageView {
    override fun invoke(): ImageView = ImageView(context).apply {
        alpha = 0f
    }
}
