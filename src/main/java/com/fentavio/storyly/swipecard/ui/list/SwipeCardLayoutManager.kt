/*
 * Lays out the card stack by placing up to five adapter items, centered, at the same spot. The
 * cards behind the top one are then animated upward and shrunk so that their edges show above it.
 * Scrolling is turned off, so a card leaves only when it is removed from the adapter.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class SwipeCardLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) return

        val visibleCount = minOf(5, itemCount)

        // Cards are added from back to front, so position 0 is added last and draws on top.
        for (i in visibleCount - 1 downTo 0) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            layoutCard(view, i)
        }
    }

    override fun canScrollVertically(): Boolean = false
    override fun canScrollHorizontally(): Boolean = false
    override fun isAutoMeasureEnabled(): Boolean = true

    fun layoutCard(view: View, i: Int) {
        measureChildWithMargins(view, 0, 0)

        val cardWidth = getDecoratedMeasuredWidth(view)
        val cardHeight = getDecoratedMeasuredHeight(view)

        val verticalOffset = -cardHeight * 0.025f
        // Example: a 400 px card gives an offset of -10, so top sits 29 px below paddingTop.
        val bottom = (abs(verticalOffset).toInt() * 3) - 1
        val top = paddingTop + bottom
        val left = (width - cardWidth) / 2
        val right = left + cardWidth

        // Cards further back in the stack are shifted up and shrunk
        val translationY = verticalOffset * minOf(i, 2) + -cardHeight * 0.1f * minOf(i, 2) / 2

        layoutDecorated(view, left, top, right, top + cardHeight)

        // Posting the animation to the main looper makes it start after this layout pass. For the
        // 400 px card, depths 1 and 2 get translations of -30 and -60 and scales of 0.9 and 0.8,
        // while depths 3 and 4 sit exactly behind depth 2.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            animateCard(view, i, translationY)
        }
    }

    private fun animateCard(view: View, position: Int, translationY: Float) {
        val scale = 1f - (minOf(position, 2) * 0.1f)

        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationY(translationY)
            .setDuration(200)
            .start()
    }
}
