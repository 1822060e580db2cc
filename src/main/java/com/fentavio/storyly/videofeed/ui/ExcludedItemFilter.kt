/*
 * A predicate that is true when an item's id is absent from excludedIds; an empty list lets every
 * item through.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class ExcludedItemFilter(
    val excludedIds: ArrayList<String>
) : Function1<StorylyGroupItem, Boolean> {
    override fun invoke(targetItem: StorylyGroupItem): Boolean {
        return !excludedIds.contains(targetItem.groupId)
    }
}
