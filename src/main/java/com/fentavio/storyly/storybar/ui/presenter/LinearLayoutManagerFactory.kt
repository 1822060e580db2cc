/*
 * Supplies the story bar with a StorylyGroupRecyclerViewLinearLayoutManager bound to the
 * StoryBarView, creating a new one on each call.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

internal class LinearLayoutManagerFactory(
    private val context: Context,
    private val recyclerView: StoryBarView
) : () -> PresenterLinearLayoutManager {
    override fun invoke(): PresenterLinearLayoutManager = PresenterLinearLayoutManager(
        context,
        recyclerView
    )
}
