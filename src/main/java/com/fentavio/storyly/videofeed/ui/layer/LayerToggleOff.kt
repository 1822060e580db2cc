/*
 * Tells the container that the given image layer changed load state, with share false.
 * LayerToggleOn sends the same call with true.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageLayerView

internal class LayerToggleOff(
    private val container: LayerController,
    private val layer: ImageLayerView
) : () -> Unit {

    override fun invoke() {
        container.onLayerLoadStateChanged(
            layer = layer, setState = false
        )
    }
}
