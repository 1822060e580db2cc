package com.fentavio.storyly.videofeed.ui.layer

import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for Storyly Story items.
 *
 * @property storylyGroupView layer container that shows the bound story
 */
internal class StorylyGroupViewHolder(
    internal val storylyGroupView: LayerController
) : RecyclerView.ViewHolder(storylyGroupView)
