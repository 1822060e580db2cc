/*
 * Passes a layer's action click, with its optional id and extras, to the container's click
 * callback, or does nothing if that callback is null.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionClickListener(val container: LayerController) :
    (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit {
    override fun invoke(layerItem: StorylyLayerItem, actionId: String?, extras: List<STRProductItem>?) {
        container.onUserActionClicked?.invoke(layerItem, actionId, extras)
    }
}
