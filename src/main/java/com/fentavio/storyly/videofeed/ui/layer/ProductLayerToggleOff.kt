/*
 * Tells the container that the given product quiz view changed load state, with share false.
 * ProductLayerToggleOn sends true.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageQuizView

internal class ProductLayerToggleOff(
    private val container: LayerController,
    private val productLayer: ImageQuizView
) : () -> Unit {

    override fun invoke() {
        container.onLayerLoadStateChanged(
            layer = productLayer, setState = false
        )
    }
}
