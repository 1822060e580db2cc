/*
 * Returns the style's seen border colors, or the shared default list when the style or that list
 * is null.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class ItemsProvider(
    private val data: StoryBarStyle?
) : Function0<ArrayList<*>> {

    override fun invoke(): ArrayList<*> {
        return data?.borderSeenColors ?: ArrayList(StoryBarDefaults.defaultSeenBorderColors)
    }
}
