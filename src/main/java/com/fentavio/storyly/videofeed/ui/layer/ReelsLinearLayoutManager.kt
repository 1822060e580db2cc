/*
 * A horizontal layout manager whose scrolling follows its owner's flag. It lays out one extra
 * screen width of content beyond each edge.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.videofeed.util.ScreenUtils

internal class ReelsLinearLayoutManager(
    context: Context,
    private val owner: LayerContainerRecyclerView
) : LinearLayoutManager(context, HORIZONTAL, false) {

    /**
     * The flag is read on every call, so toggling it on the owner takes effect at once.
     */
    override fun canScrollHorizontally(): Boolean = owner.horizontalScrollActive

    public override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        extraLayoutSpace[0] = ScreenUtils.screenRectPx.width()
        extraLayoutSpace[1] = ScreenUtils.screenRectPx.width()
    }
}
