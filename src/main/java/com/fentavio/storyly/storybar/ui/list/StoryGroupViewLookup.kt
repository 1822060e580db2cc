/*
 * Function object that maps a story group item to the StoryBarItemView currently bound for it in
 * the list, or null, by delegating to findGroupView.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.findGroupView

internal class StoryGroupViewLookup(private val listView: StorylyListRecyclerView) :
    (StoryGroupItem?) -> StoryBarItemView? {

    override fun invoke(storyGroupItem: StoryGroupItem?): StoryBarItemView? =
        listView.findGroupView(storyGroupItem)
}
