/*
 * Returns the style's cover background color, or the shared default color when either the style or
 * that color is null.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class DefaultIntProvider(
    private val data: StoryBarStyle?
) : Function0<Int> {

    override fun invoke(): Int {
        return data?.coverBackgroundColor ?: StoryBarDefaults.defaultBackgroundColor
    }
}
