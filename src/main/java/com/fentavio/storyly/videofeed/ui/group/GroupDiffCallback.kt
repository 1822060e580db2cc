/*
 * Compares two group lists for DiffUtil and treats two null entries as equal.
 */
package com.fentavio.storyly.videofeed.ui.group

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class GroupDiffCallback(
    private val oldList: List<StorylyGroupItem?>,
    private val newList: List<StorylyGroupItem?>,
    adapter: StorylyGroupAdapter,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        // Identity is the selected story id when set, else the group id. So if group g1's
        // selection changes from null to s5, the ids compare as g1 and s5, and the group counts as
        // removed and reinserted rather than updated.
        val itemIdOld = oldList[oldItemPosition]?.let { it.selectedStoryId ?: it.groupId }
        val itemIdNew = newList[newItemPosition]?.let { it.selectedStoryId ?: it.groupId }
        return itemIdOld == itemIdNew
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = oldList[oldItemPosition] == newList[newItemPosition]
}
