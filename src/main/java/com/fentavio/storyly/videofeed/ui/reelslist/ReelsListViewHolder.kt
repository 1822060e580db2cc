/*
 * Wraps one ReelsGroupView as the RecyclerView row view.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import androidx.recyclerview.widget.RecyclerView

internal class ReelsListViewHolder(ReelsListView: ReelsGroupView) : RecyclerView.ViewHolder(ReelsListView)
