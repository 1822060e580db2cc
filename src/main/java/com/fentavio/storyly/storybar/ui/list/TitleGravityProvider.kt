/*
 * Turns the style's text alignment into a title gravity that is always anchored to the top and
 * varies only horizontally.
 */
package com.fentavio.storyly.storybar.ui.list

import android.view.Gravity
import com.fentavio.storyly.storybar.data.StoryBarStyle
import com.fentavio.storyly.storybar.data.TextAlignment

internal class TitleGravityProvider(
    private val styleSettings: StoryBarStyle?,
) : () -> Int {

    override fun invoke(): Int {
        // A missing style or alignment behaves like CENTER. START and END follow layout direction,
        // so LEFT and RIGHT swap sides in right-to-left layouts.
        return when (styleSettings?.textAlignment) {
            TextAlignment.LEFT -> Gravity.TOP or Gravity.START
            TextAlignment.CENTER -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            TextAlignment.RIGHT -> Gravity.TOP or Gravity.END
            null -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
    }
}
