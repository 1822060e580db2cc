package com.fentavio.storyly.storybar.ui.list

import android.graphics.Color
import com.fentavio.storyly.storybar.data.StoryBarStyle

// Provides the unseen text color from the style configuration.
internal class TextColorProvider(
    private val style: StoryBarStyle?,
) : () -> Int {
    // Uses style configuration when available, falling back to opaque black.
    override fun invoke(): Int =
        style?.textUnseenColor ?: Color.BLACK
}
