/*
 * Seeks every layer in the map to one position in milliseconds, fixed when the action is built.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class LayersSeekAction(
    private val positionMs: Long
) : (Map<String, BaseLayerView>) -> Unit {

    override fun invoke(layers: Map<String, BaseLayerView>) {
        layers.values.forEach { it.seekTo(positionMs) }
    }
}
