/*
 * Reports the given poll layer to its owner's load-state handler whenever invoked as a no-argument
 * callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.PollLayerView

internal class LayerShower(private val owner: LayerController, private val layer: PollLayerView) : () -> Unit {
    override fun invoke() {
        owner.onLayerLoadStateChanged(layer)
    }
}
