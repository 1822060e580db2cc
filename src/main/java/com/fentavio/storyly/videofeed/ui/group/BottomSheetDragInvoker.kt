/*
 * Forwards a bottom-sheet drag to the group view's onBottomSheetDrag callback.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class BottomSheetDragInvoker(
    private val view: ReelsGroupView,
) : () -> Unit {
    override fun invoke() {
        view.onBottomSheetDrag()
    }
}
