/*
 * Returns the style's typeface on each call, or Typeface.DEFAULT when the style or its typeface is
 * null.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.Typeface
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class TitleTypefaceProvider(
    private val styleSettings: StoryBarStyle?,
) : () -> Typeface {
    override fun invoke(): Typeface {
        return styleSettings?.typeface ?: Typeface.DEFAULT
    }
}
