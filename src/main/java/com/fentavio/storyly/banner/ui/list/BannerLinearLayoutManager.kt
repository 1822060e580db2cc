/*
 * Lays out banner items in a single horizontal row and keeps pre-layout around the viewport to one
 * pixel on each side. After each completed layout pass, if the list is idle, it asks
 * BannerContentView to report visible items. It then performs any pending resume of the current
 * item that BannerContentView has flagged.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class BannerLinearLayoutManager(
    context: Context,
    private val bannerContentView: BannerContentView
) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

    override fun canScrollHorizontally(): Boolean = true

    /**
     * Setting index 0 and 1 to 1 limits off-screen layout to one pixel at the start and end edges,
     * so neighbouring pages are not laid out early.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // Keep the extra layout space on both sides minimal
        extraLayoutSpace[0] = 1
        extraLayoutSpace[1] = 1
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Once laid out and idle, resume the current item if a resume is pending.
        val recyclerView = bannerContentView.recyclerView
        // Layouts finished mid-scroll or mid-fling are ignored, so visible-item reporting and
        // resume happen only once the row settles.
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) return

        bannerContentView.reportVisibleItems()

        // The resume waits until getBannerViewAt(0) returns a view. The flag is cleared before
        // resuming, so a layout triggered by the resume does not resume again.
        if (bannerContentView.resetPending && bannerContentView.getBannerViewAt(0) != null) {
            bannerContentView.resetPending = false
            bannerContentView.getBannerViewAt(bannerContentView.currentIndex)?.resume()
        }
    }
}
