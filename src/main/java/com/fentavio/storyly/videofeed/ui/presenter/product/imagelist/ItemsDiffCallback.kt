/*
 * Tells DiffUtil how two URL lists relate, matching rows by string equality.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist

import androidx.recyclerview.widget.DiffUtil

/**
 * Util class to calculate
 * difference between the
 * two list
 *
 * @param oldList The first version of [List]
 * @param newList The last version of [List]
 */
internal class ItemsDiffCallback(
    private val oldList: List<String?>,
    private val newList: List<String?>,
    private val updateTarget: ProductImageListContract
) : DiffUtil.Callback() {
    /**
     * Identity is the URL string itself, so two equal URLs in one list count as the same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * A string carries no content beyond its value, so any matched pair is unchanged and is never
     * rebound as a change.
     */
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
