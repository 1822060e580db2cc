/*
 * Returns a lambda that builds image views with matrix scaling, typed only as Any.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

fun ImageViewFactory2(context: Context): () -> Any {
    return {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.MATRIX
        }
    }
}
