package com.fentavio.storyly.storybar.ui.list

import android.graphics.Color
import com.fentavio.storyly.storybar.data.StoryBarStyle

// Provides a color from the style configuration.
internal class BackgroundColorProvider(
    private val style: StoryBarStyle?,
) : () -> Int {
    // Uses style configuration when available, falling back to opaque black.
    override fun invoke(): Int =
        style?.textSeenColor ?: Color.BLACK
}
