/*
 * Creates a new, empty FrameLayout on every call, using the stored context.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.widget.FrameLayout

internal class FrameLayoutFactory(private val context: Context) : () -> FrameLayout {
    override fun invoke(): FrameLayout = FrameLayout(context)
}
