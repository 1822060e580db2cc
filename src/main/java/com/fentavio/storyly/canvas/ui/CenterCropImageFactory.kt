/*
 * Creates a new center-cropped ImageView on every invoke, for callers that take a () -> ImageView
 * factory.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.widget.ImageView

internal class CenterCropImageFactory(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
