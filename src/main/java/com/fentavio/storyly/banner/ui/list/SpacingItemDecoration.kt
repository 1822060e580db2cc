/*
 * Item decoration that puts a gap of spacing pixels before every item except the first in a
 * horizontal list, on the left in LTR layout and on the right in RTL layout.
 */
package com.fentavio.storyly.banner.ui.list

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration : RecyclerView.ItemDecoration() {

    var spacing: Int = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Cleared first so that every early return leaves a zero offset.
        outRect.setEmpty()

        val itemPosition = parent.getChildAdapterPosition(view)
        // An item with no adapter position, such as one being removed, gets no gap.
        if (spacing <= 0 || itemPosition == RecyclerView.NO_POSITION || itemPosition == 0) {
            return
        }

        when (parent.layoutManager?.layoutDirection) {
            ViewCompat.LAYOUT_DIRECTION_RTL -> {
                outRect.right = spacing
            }
            else -> {
                outRect.left = spacing
            }
        }
    }
}
