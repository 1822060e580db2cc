/*
 * Wraps the host's onLayerLoad call as a no-argument function so it can be passed as a callback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal class LayerLoadNotifier(private val layerHost: TextLayerView) : Function0<Unit> {
    override fun invoke() {
        layerHost.onLayerLoad()
    }
}
