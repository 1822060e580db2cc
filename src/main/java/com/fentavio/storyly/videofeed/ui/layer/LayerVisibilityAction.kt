/*
 * Reports the clip layer to its owner's load-state handler and flags that its visibility is
 * controlled.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ClipLayerView

internal class LayerVisibilityAction(private val owner: LayerController, private val item: ClipLayerView) : () -> Unit {
    override fun invoke() {
        owner.onLayerLoadStateChanged(item, setState = true)
    }
}
