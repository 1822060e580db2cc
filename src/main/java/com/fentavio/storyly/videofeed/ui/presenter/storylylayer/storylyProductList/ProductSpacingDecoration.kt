/*
 * Leaves space after the last catalog item so it can scroll clear of the sidebar.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ProductSpacingDecoration(private val endSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) outRect.right = endSpace
    }
}
