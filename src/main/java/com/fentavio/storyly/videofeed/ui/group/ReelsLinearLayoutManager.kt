/*
 * A vertical, non-reversed list layout that has RecyclerView build items past the viewport, so
 * neighbouring reels exist before they scroll in.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.videofeed.util.ScreenUtils

// Keeps one screen height of extra layout space before and after the visible items.
internal class ReelsLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // Index 0 is the start side and index 1 the end side, and both are re-read from the screen
        // on every layout pass.
        extraLayoutSpace[0] = ScreenUtils.screenRectPx.height()
        extraLayoutSpace[1] = ScreenUtils.screenRectPx.height()
    }
}
