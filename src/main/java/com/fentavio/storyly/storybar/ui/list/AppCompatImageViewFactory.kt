/*
 * Function object that creates a new AppCompatImageView with default settings for the stored
 * context on each invoke.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

internal class AppCompatImageViewFactory(
    val context: Context,
) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(context)
    }
}
