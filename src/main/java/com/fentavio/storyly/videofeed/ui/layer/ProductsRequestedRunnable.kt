/*
 * Runs once products are requested for an item: it notifies the container, then resets its
 * metadata manager, reloads it with the item's layers and builds their views.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyItem

internal class ProductsRequestedRunnable(
    private val layer: LayerController,
    private val storylyItem: StorylyItem
) : Runnable {
    override fun run() {
        // The container's group item is sent along with the item, and the callback fires before
        // any metadata is reset.
        layer.storylyGroupItem?.let { layer.onProductsRequested?.invoke(it, storylyItem) }

        val metadataManager = layer.layerMetadataManager
        // The manager is always cleared first, so an item without layers leaves it empty and not
        // updating.
        metadataManager.isUpdating = false
        metadataManager.layerItems = arrayListOf()

        // Null or empty layer lists return early; for example, an empty list leaves the layerItems
        // list empty.
        if (storylyItem.parsedFeedLazy.value?.layers.isNullOrEmpty()) return

        // The loop stops at the first non-null entry and installs the whole list with nulls
        // filtered out, rewinding to 0; a list of only nulls installs nothing.
        for (layer in storylyItem.parsedFeedLazy.value?.layers.orEmpty()) {
            if (layer == null) continue

            metadataManager.layerItems = storylyItem.parsedFeedLazy.value?.layers?.filterNotNull()
            metadataManager.seekTo(0L)
            // The item's layers, carrying the products just requested, get their views.
            this.layer.addLayerViews(metadataManager.layerItems.orEmpty())
            break
        }
    }
}
