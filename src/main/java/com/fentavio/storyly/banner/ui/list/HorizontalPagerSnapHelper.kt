/*
 * Pager snap helper that, when snapEnabled is set and the layout scrolls horizontally, aligns the
 * page whose start edge is nearest the list's start padding. findSnapView picks that child and
 * calculateDistanceToFinalSnap computes the scroll that aligns it; both measure the same
 * start-edge offset, using the right edge in RTL layouts. With snapEnabled false, both defer to
 * PagerSnapHelper.
 */
package com.fentavio.storyly.banner.ui.list

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

internal class HorizontalPagerSnapHelper : PagerSnapHelper() {

    internal var snapEnabled: Boolean = false

    override fun calculateDistanceToFinalSnap(
        layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray? {
        if (!(snapEnabled && layoutManager.canScrollHorizontally())) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
        // orientationHelper holds the target's parent RecyclerView; a view without such a parent
        // yields distance 0.
        val orientationHelper = targetView.parent as? RecyclerView
        val distance: Int = if (orientationHelper == null) {
            0
        } else {
            val isRtl = (orientationHelper.layoutManager?.layoutDirection == View.LAYOUT_DIRECTION_RTL)
            if (isRtl) {
                // RTL aligns the right edge to the inner right bound: width 1080, paddingRight 30
                // and right 1000 give -50. In LTR, left 130 and paddingLeft 30 give 100.
                targetView.right - (orientationHelper.width - orientationHelper.paddingRight)
            } else {
                targetView.left - orientationHelper.paddingLeft
            }
        }

        // Only x is adjusted; y is always 0.
        return intArrayOf(distance, 0)
    }

    override fun findSnapView(layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager?): View? {
        return if (layoutManager is LinearLayoutManager &&
            layoutManager.canScrollHorizontally() &&
            snapEnabled
        ) {
            val count = layoutManager.childCount
            if (count == 0) {
                null
            } else {
                var closestView: View? = null
                var minDeltaPx = Int.MAX_VALUE
                // Strict less-than keeps the earliest child on ties; a child with no RecyclerView
                // parent counts as already aligned.
                for (idx in 0 until count) {
                    val child = layoutManager.getChildAt(idx) ?: continue
                    val parent = child.parent as? RecyclerView
                    val distanceFromOrigin = if (parent == null) {
                        0
                    } else {
                        val isRtl = (parent.layoutManager?.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                        if (isRtl) {
                            child.right - (parent.width - parent.paddingRight)
                        } else {
                            child.left - parent.paddingLeft
                        }
                    }
                    // Keep the child whose start edge is closest to the list's start padding.
                    if (abs(distanceFromOrigin) < minDeltaPx) {
                        closestView = child
                        minDeltaPx = abs(distanceFromOrigin)
                    }
                }
                closestView
            }
        } else {
            super.findSnapView(layoutManager)
        }
    }
}
