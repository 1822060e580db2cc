/*
 * Passes a layer item, an optional value and an optional list to the owner's current action-click
 * listener, and does nothing if that listener is null.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionForwarder(private val owner: LayerController) : (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit {
    override fun invoke(layerItem: StorylyLayerItem, value: String?, items: List<STRProductItem>?) {
        owner.onUserActionClicked?.invoke(layerItem, value, items)
    }
}
