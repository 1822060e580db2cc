/*
 * Holds one page (StoryBarPresenter) of the player's pager.
 */
package com.fentavio.storyly.storybar.ui.presenter

import androidx.recyclerview.widget.RecyclerView

internal class StoryGroupViewHolder(private val presenter: StoryBarPresenter) :
    RecyclerView.ViewHolder(presenter) {

    fun getPresenter(): StoryBarPresenter = presenter
}
