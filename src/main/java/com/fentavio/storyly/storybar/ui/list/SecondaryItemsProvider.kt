/*
 * Returns the style's unseen border colors, or the shared default list when the style or that list
 * is null.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class SecondaryItemsProvider(
    private val data: StoryBarStyle?
) : Function0<ArrayList<*>> {

    override fun invoke(): ArrayList<*> {
        return data?.borderUnseenColors ?: ArrayList(StoryBarDefaults.defaultUnseenBorderColors)
    }
}
