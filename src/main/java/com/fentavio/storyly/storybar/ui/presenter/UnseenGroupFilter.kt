/*
 * Predicate that keeps story items whose seen flag is false; the companion holds one shared,
 * stateless instance.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.data.StoryItem

internal class UnseenGroupFilter : Function1<StoryItem, Boolean> {
    companion object {
        internal val instance = UnseenGroupFilter()
    }

    override fun invoke(storyItem: StoryItem): Boolean {
        return !storyItem.isSeen
    }
}
