/*
 * Creates a new AppCompatImageView marked non-clickable on each call and returns it typed as a
 * plain View.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

internal class NonClickableImageViewFactory(private val context: Context) : () -> View {
    override fun invoke(): View {
        return AppCompatImageView(context).apply {
            isClickable = false
        }
    }
}
