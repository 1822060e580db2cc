package com.fentavio.storyly.storybar.ui.presenter.layer

import androidx.recyclerview.widget.RecyclerView

class LayerViewHolder(internal val storylyLayerContainerView: StoryLayerContainer) : RecyclerView.ViewHolder(storylyLayerContainerView)
