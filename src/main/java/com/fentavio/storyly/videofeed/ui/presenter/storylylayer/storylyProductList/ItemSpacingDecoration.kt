/*
 * Puts itemSpace between neighbouring catalog items (none before the first).
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Every item whose adapter position is above 0 gets a left offset of itemSpace. With three items
 * and itemSpace 8, the second and third each start 8 px after the item before.
 */
internal class ItemSpacingDecoration(private val itemSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view without an adapter position reports -1, so it gets no offset, just like the first
        // item.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = itemSpace
    }
}
