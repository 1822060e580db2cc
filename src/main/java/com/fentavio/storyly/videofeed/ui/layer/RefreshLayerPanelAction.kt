/*
 * When invoked, asks the container to handle the captured carousel layer's changed load state
 * again.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CarouselLayerView

internal class RefreshLayerPanelAction(
        val container: LayerController,
        val layer: CarouselLayerView
) : () -> Unit {
    override fun invoke() {
        container.onLayerLoadStateChanged(layer)
    }
}
