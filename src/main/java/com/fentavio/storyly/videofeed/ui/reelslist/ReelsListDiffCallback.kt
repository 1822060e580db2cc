/*
 * Compares an old and a new group list for DiffUtil: the sizes come straight from the lists,
 * identity is decided by id, and content equality is handed to the injected ReelsListCallback.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import androidx.recyclerview.widget.DiffUtil

import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class ReelsListDiffCallback(
    val oldItems: List<StorylyGroupItem?>,
    val newItems: List<StorylyGroupItem?>,
    private val contentComparator: ReelsListCallback
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Two null entries count as the same item here, because both safe calls yield null.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition]?.groupId == newItems[newItemPosition]?.groupId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        checkIfDataHasDifferences(oldItems[oldItemPosition], newItems[newItemPosition])

    private fun checkIfDataHasDifferences(
        old: StorylyGroupItem?,
        new: StorylyGroupItem?
    ) = contentComparator.isSameGroupContent(old, new)
}
