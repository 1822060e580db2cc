/*
 * Creates an AppCompat image view with isClickable false, typed as View; setting a click listener
 * later makes it clickable again.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class NonClickableImageViewFactory2(private val context: Context) : () -> View {
    override fun invoke(): View {
        return AppCompatImageView(context).apply {
            isClickable = false
        }
    }
}
