/*
 * Returns a new, empty FrameLayout for the given context on every call.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.widget.FrameLayout

internal class ReelsFrameFactory(
    private val context: Context
) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return FrameLayout(context)
    }
}
