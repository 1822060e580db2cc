/*
 * RecyclerView holder whose item view is the group view itself.
 */
package com.fentavio.storyly.videofeed.ui.group

import androidx.recyclerview.widget.RecyclerView

internal class ReelsGroupViewHolder(val reelsGroupView: ReelsGroupView) :
    RecyclerView.ViewHolder(reelsGroupView)
