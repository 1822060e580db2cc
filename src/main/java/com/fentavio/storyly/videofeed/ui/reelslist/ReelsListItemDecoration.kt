/*
 * Spaces the items of a ReelsListRecyclerView using its bar settings: sections as the span count,
 * plus horizontal and vertical item padding. Across the spans, the padding is split so that each
 * gap between neighbours equals the full padding and the outer edges get none. Along the scroll
 * direction, only items after the first span get a leading gap. Left and right are swapped for
 * right-to-left layouts.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation

internal class ReelsListItemDecoration(
    private val recyclerView: ReelsListRecyclerView
) : RecyclerView.ItemDecoration() {

    /**
     * Retrieve any offsets for the given item. Each field of `outRect` specifies
     * the number of pixels that the item view should be inset by, similar to padding
     * or margin.
     *
     * If this ItemDecoration does not affect the positioning of item views, it should
     * set all four fields of `outRect` (left, top, right, bottom) to zero
     * before returning.
     *
     * If you need to access Adapter for additional data, you can call
     * [RecyclerView.getChildAdapterPosition] to get the adapter
     * position of the View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val barSettings = recyclerView.setting.bar

        // sections must be positive, because the modulo below throws ArithmeticException when it
        // is zero.
        val spanCount = barSettings.sections
        val horizontalSpace = barSettings.horizontalItemPadding
        val verticalSpace = barSettings.verticalItemPadding

        // The span index within a line; with 3 spans, position 7 gives column 1.
        val column = itemPosition % spanCount

        if (barSettings.orientation == VideoFeedGroupListOrientation.Horizontal) {
            // With verticalSpace 30 and 3 spans, columns 0, 1 and 2 get top/bottom of 0/20, 10/10
            // and 20/0, so each gap between neighbours adds up to 30.
            outRect.top = column * verticalSpace / spanCount
            outRect.bottom = verticalSpace - (column + 1) * verticalSpace / spanCount
            // The first spanCount items start the list and get no leading gap. The gap goes on the
            // left in LTR and on the right in RTL.
            if (itemPosition >= spanCount) {
                if (recyclerView.isLayoutDirectionLtr()) {
                    outRect.left = horizontalSpace
                } else {
                    outRect.right = horizontalSpace
                }
            }
        } else {
            if (recyclerView.isLayoutDirectionLtr()) {
                // This uses the same split as the horizontal case. In RTL, column 0 takes its
                // share from the right edge instead of the left.
                outRect.left = column * horizontalSpace / spanCount
                outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
            } else {
                outRect.right = column * horizontalSpace / spanCount
                outRect.left = horizontalSpace - (column + 1) * horizontalSpace / spanCount
            }
            // In vertical lists, every item below the first line gets the full vertical padding
            // above it.
            if (itemPosition >= spanCount) {
                outRect.top = verticalSpace
            }
        }
    }
}
