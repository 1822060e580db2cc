/*
 * When invoked, asks the container to handle the captured reaction layer's changed load state.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ReactionLayerView

internal class RefreshLayerItemAction(
    val container: LayerController,
    val layer: ReactionLayerView
) : () -> Unit {
    override fun invoke() {
        container.onLayerLoadStateChanged(layer)
    }
}
