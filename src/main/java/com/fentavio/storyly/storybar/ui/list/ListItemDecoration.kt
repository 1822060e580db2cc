/*
 * Spaces the items of a story list laid out in `sections` rows, or in columns when vertical. Items
 * at the same index share the cross-axis padding evenly. Every item after the first `sections`
 * gets a leading gap along the scroll axis, mirrored to the right side for right-to-left layouts.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation

internal class ListItemDecoration(private val config: StorylyListRecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        val listSetting = config.setting

        val sections = listSetting.bar.sections
        val horizontalItemPadding = listSetting.bar.horizontalItemPadding
        val verticalItemPadding = listSetting.bar.verticalItemPadding
        // Example with sections 3 and vertical padding 30: index 0 gets top 0 and bottom 20, index
        // 1 gets 10 and 10, and index 2 gets 20 and 0. Every item loses 20 in total, so all rows
        // stay equal in size.
        val index = pos % sections
        if (listSetting.bar.orientation == StoryGroupListOrientation.Horizontal) {
            outRect.top = (index * verticalItemPadding / sections)
            outRect.bottom = verticalItemPadding - (index + 1) * verticalItemPadding / sections
            // The first `sections` positions form the first column and get no leading gap.
            if (pos >= sections) {
                if (config.isLayoutDirectionLtr()) {
                    outRect.left = horizontalItemPadding
                } else {
                    outRect.right = horizontalItemPadding
                }
            }
        } else {
            if (config.isLayoutDirectionLtr()) {
                outRect.left = (index * horizontalItemPadding / sections)
                outRect.right = horizontalItemPadding - (index + 1) * horizontalItemPadding / sections
            } else {
                outRect.right = (index * horizontalItemPadding / sections)
                outRect.left = horizontalItemPadding - (index + 1) * horizontalItemPadding / sections
            }
            if (pos >= sections) {
                outRect.top = verticalItemPadding
            }
        }
    }
}
