/*
 * Calls play on every layer in the map. The integer keys are ignored.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal val layersPlayFunc: (Map<String, BaseLayerView>) -> Unit = { layers ->
    layers.values.forEach { it.play() }
}
