/*
 * Lets DiffUtil match stories of two lists by id and compare their contents as whole items.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.storyly.storybar.data.StoryItem

internal class LayerDiffCallback(
    private val oldList: List<StoryItem?>,
    private val newList: List<StoryItem?>,
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Null entries on both sides compare as the same item, since null == null.
        return oldList[oldItemPosition]?.id == newList[newItemPosition]?.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size
}
