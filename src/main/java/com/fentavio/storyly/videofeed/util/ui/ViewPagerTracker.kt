/*
 * Follows a paging RecyclerView's scroll states: onSettled when a fling or snap starts settling,
 * onIdle when the list comes to rest.
 */
package com.fentavio.storyly.videofeed.util.ui

import androidx.recyclerview.widget.RecyclerView

internal class ViewPagerTracker(recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {
    var onIdle: () -> Unit = {}
    var onSettled: () -> Unit = {}

    init {
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> onIdle()
            RecyclerView.SCROLL_STATE_SETTLING -> onSettled()
        }
    }
}
