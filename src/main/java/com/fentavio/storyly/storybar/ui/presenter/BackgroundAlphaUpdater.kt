/*
 * Sets backgroundLayout to black, with an alpha derived from a float offset: fully opaque at 0 and
 * transparent once the offset reaches the view's height.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.ranges.coerceIn

internal class BackgroundAlphaUpdater(
    private val storyBarView: StoryBarView
) : (Float)->Unit{
    override fun invoke(alpha: Float) {
        // Example: with height 1000 and offset 250, 250/1000*255 truncates to 63, giving 192;
        // offsets above the height go negative, so the clamp turns them into 0.
        val mappedAlpha = 255 - (alpha / storyBarView.height * 255).toInt()
        val newColor = ColorUtils.setAlphaComponent(Color.BLACK, mappedAlpha.coerceIn(0, 255))
        storyBarView.backgroundLayout.setBackgroundColor(newColor)
    }
}
