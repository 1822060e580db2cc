/*
 * Creates an AppCompat image view with isClickable set to false, typed as View; a later click
 * listener makes it clickable.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class ClickableImageViewFactory(private val context: Context) : () -> View {
    override fun invoke(): View {
        return AppCompatImageView(context).apply {
            isClickable = false
        }
    }
}
