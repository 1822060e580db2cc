/*
 * When invoked, asks the container to handle the captured slot layer's changed load state again.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.StorylyLayerSlotView

internal class RefreshLayerSlotAction(
    private val container: LayerController,
    private val layer: StorylyLayerSlotView
) : () -> Unit {
    override fun invoke() {
        container.onLayerLoadStateChanged(layer)
    }
}
