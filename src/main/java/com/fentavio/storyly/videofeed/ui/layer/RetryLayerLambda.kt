/*
 * Reports this clip layer back to its container as a load-state change, with null and false.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ClipLayerView

internal class RetryLayerLambda(
    private val groupView: LayerController,
    private val layer: ClipLayerView
) : () -> Unit {
    override fun invoke() {
        groupView.onLayerLoadStateChanged(layer, null, false)
    }
}
