/*
 * Attaches each layer in the given list to the container in list order; an empty list attaches
 * nothing.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class AddAllLayersAction(
    val container: LayerController
) : (List<BaseLayerView>) -> Unit {
    override fun invoke(layers: List<BaseLayerView>) {
        layers.forEach {
            container.attachLayer(it)
        }
    }
}
