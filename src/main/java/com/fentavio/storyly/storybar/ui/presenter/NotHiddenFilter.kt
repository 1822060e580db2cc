/*
 * Predicate for filtering story items: it returns true only when the item's hidden flag is false.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.data.StoryItem

internal object NotHiddenFilter : (StoryItem) -> Boolean
{
    override fun invoke(item: StoryItem): Boolean
    {
        return !item.isHidden
    }
}
