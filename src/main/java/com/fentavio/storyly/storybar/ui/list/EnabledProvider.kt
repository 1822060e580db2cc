/*
 * Reports whether the pin is visible; a null style or an unset flag counts as visible.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class EnabledProvider(
    private val settings: StoryBarStyle?,
) : () -> Boolean {

    override fun invoke(): Boolean {
        return settings?.pinVisible ?: true
    }
}
