/*
 * Tells DiffUtil how to match story groups between two lists. A group's identity is its uniqueId,
 * or its id when uniqueId is null. Its contents count as unchanged when the ids are equal. Two
 * null entries match each other.
 */
package com.fentavio.storyly.storybar.ui.presenter

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class GroupDiffCallback(
    private val oldList: List<StoryGroupItem?>,
    private val newList: List<StoryGroupItem?>,
    adapter: StoryGroupAdapter
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition]?.let { it.uniqueId ?: it.id } ==
                newList[newItemPosition]?.let { it.uniqueId ?: it.id }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition]?.id == newList[newItemPosition]?.id
}
