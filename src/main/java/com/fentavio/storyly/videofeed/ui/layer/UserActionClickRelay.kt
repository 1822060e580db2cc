/*
 * Passes a layer's action click, with its optional action id and product extras, unchanged to the
 * container's click callback, which is read at each call.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionClickRelay(private val container: LayerController) :
    (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit {
    override fun invoke(layerItem: StorylyLayerItem, actionId: String?, extras: List<STRProductItem>?) {
        container.onUserActionClicked?.invoke(layerItem, actionId, extras)
    }
}
