/*
 * Returns a new, empty FrameLayout for the given context each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.widget.FrameLayout

internal class ReelsContainerFactory(
    private val context: Context
) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return FrameLayout(context)
    }
}
