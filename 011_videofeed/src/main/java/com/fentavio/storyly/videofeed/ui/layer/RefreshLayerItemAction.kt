package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ReactionLayerView

internal class RefreshLayerItemAction(
    val container: StoryLayerContainer,
    val layer: ReactionLayerView
) : () -> Unit {
    override fun invoke() {
        container.layoutLayerView(layer)
    }
}
