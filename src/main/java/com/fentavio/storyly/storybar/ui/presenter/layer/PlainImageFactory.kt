/*
 * Builds an image view marked not clickable, with default scaling and full opacity.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

internal class PlainImageFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View = AppCompatImageView(context).apply {
        isClickable = false
    }
}
