package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerMetadataManager

internal class LayerPresenterFactory(
        private val container: LayerController
) : () -> LayerMetadataManager {
    override fun invoke(): LayerMetadataManager {
        return LayerMetadataManager(container.context).apply {
            onLayersUpdated = container::updateLayers
            // The container's callback is read when parts become ready, so one set after creation
            // is still used.
            onMetadataPartsReady = { container.onMetadataPartsReady?.invoke(it) }
        }
    }
}
