/*
 * Calls play on each layer of a list, in list order.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal val layerListPlayFunc: (List<BaseLayerView>) -> Unit = { layers ->
    layers.forEach { it.play() }
}
