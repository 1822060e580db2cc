/*
 * Forwards a product request for a group and story to the recycler container that owns the layer
 * containers.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem

internal class ProductsRequestedLambda(
    private val reelsContainer: LayerContainerRecyclerView
) : (StorylyGroupItem, StorylyItem) -> Unit {
    override fun invoke(storylyGroupItem: StorylyGroupItem, storylyItem: StorylyItem) {
        // The callback is read at call time, so later reassignment takes effect; if it is null,
        // nothing happens.
        reelsContainer.onProductsRequested?.invoke(storylyGroupItem, storylyItem)
    }
}
