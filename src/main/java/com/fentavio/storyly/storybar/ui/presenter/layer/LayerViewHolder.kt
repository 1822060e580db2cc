/*
 * Wraps a layer container as a RecyclerView row, exposing it for binding.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import androidx.recyclerview.widget.RecyclerView

internal class LayerViewHolder(internal val storylyLayerContainerView: StoryLayerContainer) : RecyclerView.ViewHolder(storylyLayerContainerView)
