/*
 * Yields the style's typeface, falling back to Typeface.DEFAULT when the style or its typeface is
 * null.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.Typeface
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class TypefaceProvider(
    private val data: StoryBarStyle?
) : Function0<Typeface> {

    override fun invoke(): Typeface {
        return data?.typeface ?: Typeface.DEFAULT
    }
}
