/*
 * Creates an AppCompat image view that ignores clicks and starts at alpha 0, so nothing shows
 * until a caller raises its alpha.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

class TransparentImageViewFactory(private val context: Context) :
    () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            isClickable = false
            alpha = 0F
        }
    }
}
