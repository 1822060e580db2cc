/*
 * Lays out canvas items in one of three fixed grid templates, without scrolling. Each layout pass
 * drops the current views and picks the column count and cell list for the template. It turns
 * those cells into pixel rectangles from the available width, the spacing and the aspect ratio,
 * then measures and places each view exactly in its rectangle. The optional layoutCallback runs
 * after every completed pass.
 */
package com.fentavio.storyly.canvas.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.canvas.data.model.GridTemplate

/**
 * Custom LayoutManager that arranges child views according to the given grid type and spacing.
 * Dynamically adjusts each view's size/position based on its index and the selected template.
 */
internal class CanvasLayoutManager(
    private val gridType: GridTemplate?,
    private val spacing: Int,
    private val aspectRatio: Double
) : RecyclerView.LayoutManager() {

    /**
     * Invoked from onLayoutCompleted, so it also runs after passes that added no views.
     */
    var layoutCallback: ContentRefreshLambda? = null

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

    /**
     * Auto-measure lets RecyclerView size itself by running this layout, so a wrap_content height
     * follows the computed rows.
     */
    override fun isAutoMeasureEnabled(): Boolean = true
    /**
     * Rectangles that fall below the visible area are still placed, but they cannot be scrolled
     * to.
     */
    override fun canScrollVertically(): Boolean = false

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        layoutCallback?.invoke()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every pass starts from scratch: attached views go to scrap so that getViewForPosition
        // can reuse them, and with no items or no template nothing is added back.
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0 || gridType == null) return

        val totalWidth = width - paddingLeft - paddingRight
        // Each template fixes a column count and a cell list, and the list length caps how many
        // items are shown: 6 for SixGrid, 4 for FourGrid and 7 for SevenGrid.
        val (columns, gridItems) = when (gridType) {
            GridTemplate.SixGrid -> 3 to listOf(
                GridItem(0, 0, 2, 2), GridItem(0, 2),
                GridItem(1, 2), GridItem(2, 0), GridItem(2, 1), GridItem(2, 2)
            )
            GridTemplate.FourGrid -> 2 to listOf(
                GridItem(0, 0), GridItem(0, 1),
                GridItem(1, 0), GridItem(1, 1)
            )
            GridTemplate.SevenGrid -> 3 to listOf(
                GridItem(0, 0, 2, 1), GridItem(0, 1),
                GridItem(1, 1), GridItem(0, 2, 2, 1),
                GridItem(2, 0), GridItem(2, 1), GridItem(2, 2)
            )
        }

        val layoutRects = if (columns <= 0 || gridItems.isEmpty()) {
            emptyList()
        } else {
            // Example: totalWidth 1000, spacing 10 and three columns give cellWidth (1000 - 20) /
            // 3 = 326 by integer division, and an aspectRatio of 1.0 makes the row height 326 too.
            val cellWidth = (totalWidth - spacing * (columns - 1)) / columns
            val rowHeight = (cellWidth / aspectRatio).toInt()
            // Offsets count whole cells plus gaps, and a span covers its cells and the gaps
            // between them, so with the numbers above a cell with colSpan and rowSpan 2 is 2*326 +
            // 10 = 662 px square, and col 2 starts at 336*2 = 672.
            gridItems.map { item ->
                GridRect(
                    left = (cellWidth + spacing) * item.col,
                    top = (rowHeight + spacing) * item.row,
                    width = item.colSpan * cellWidth + spacing * (item.colSpan - 1),
                    height = item.rowSpan * rowHeight + spacing * (item.rowSpan - 1)
                )
            }
        }

        // Items past the template's cell count get no view; the rectangles are offset by the left
        // and top padding.
        for (i in 0 until minOf(itemCount, layoutRects.size)) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            val rect = layoutRects.getOrNull(i)
            // EXACTLY specs force each child to its rectangle size, whatever its own layout params
            // ask for.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(rect?.width ?: 0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rect?.height ?: 0, View.MeasureSpec.EXACTLY)
            )
            layoutDecorated(
                view,
                paddingLeft + (rect?.left ?: 0),
                paddingTop + (rect?.top ?: 0),
                paddingLeft + (rect?.let { it.left + it.width } ?: 0),
                paddingTop + (rect?.let { it.top + it.height } ?: 0)
            )
        }
    }
}
