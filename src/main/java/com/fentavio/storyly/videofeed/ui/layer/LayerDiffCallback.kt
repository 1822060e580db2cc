/*
 * Tells DiffUtil how story lists differ, matching entries by storyId and comparing their contents
 * as whole items.
 */
package com.fentavio.storyly.videofeed.ui.layer

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.storyly.videofeed.data.StorylyItem

internal class LayerDiffCallback(
    private val oldList: List<StorylyItem?>,
    private val newList: List<StorylyItem?>,
    adapter: LayerAdapter
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Null entries on both sides compare equal, as both ids are null.
        return oldList[oldItemPosition]?.storyId == newList[newItemPosition]?.storyId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }
}
