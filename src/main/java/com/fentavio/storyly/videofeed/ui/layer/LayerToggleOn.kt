/*
 * Tells the container that the given image layer changed load state, with share true. This is the
 * counterpart of LayerToggleOff's false.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageLayerView

internal class LayerToggleOn(
    private val container: LayerController,
    private val layer: ImageLayerView
) : () -> Unit {

    override fun invoke() {
        container.onLayerLoadStateChanged(
            layer = layer, setState = true
        )
    }
}
