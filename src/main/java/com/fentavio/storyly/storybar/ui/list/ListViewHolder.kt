/*
 * Wraps a StoryGroupContainer as the view holder for list items.
 */
package com.fentavio.storyly.storybar.ui.list

import androidx.recyclerview.widget.RecyclerView

internal class ListViewHolder(storylyListView: StoryGroupContainer) : RecyclerView.ViewHolder(storylyListView)
