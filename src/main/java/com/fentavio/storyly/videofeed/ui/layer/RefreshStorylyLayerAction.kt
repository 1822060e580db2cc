/*
 * When invoked, lays out one layer container again inside the story layer container; it takes no
 * arguments, so it fits a plain callback slot.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerContainer

internal class RefreshStorylyLayerAction(
    val container: LayerController,
    val layer: LayerContainer
) : () -> Unit {
    override fun invoke() {
        container.onLayerLoadStateChanged(layer)
    }
}
