/*
 * Builds an image view that does not take clicks and starts fully transparent, so it draws nothing
 * until its alpha is raised.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

internal class TransparentImageFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View = AppCompatImageView(context).apply {
        isClickable = false
        alpha = 0f
    }
}
