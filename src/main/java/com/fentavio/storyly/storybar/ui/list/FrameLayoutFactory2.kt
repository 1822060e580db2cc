/*
 * Acts as a no-argument function that returns a new, empty FrameLayout for the stored context on
 * each call.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.widget.FrameLayout

internal class FrameLayoutFactory2(
    val context: Context,
) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return FrameLayout(context)
    }
}
