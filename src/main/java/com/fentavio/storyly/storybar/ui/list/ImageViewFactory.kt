/*
 * Creates a separate AppCompatImageView on each call, so no two callers share an image view.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class ImageViewFactory(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView = AppCompatImageView(context)
}
