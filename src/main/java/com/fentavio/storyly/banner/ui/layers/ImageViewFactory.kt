/*
 * Builds a new AppCompatImageView for the given context each time it is invoked, which lets it
 * serve as a lazy initializer.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

internal class ImageViewFactory(private val context: Context): () -> AppCompatImageView {
    override fun invoke() = AppCompatImageView(context)
}
