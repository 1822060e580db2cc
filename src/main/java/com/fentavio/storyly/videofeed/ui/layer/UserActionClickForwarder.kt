/*
 * Hands a clicked layer action, with its key and parameters, to the container's click handler.
 * Nothing happens when that handler is null.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionClickForwarder(
    private val container: LayerController
) : (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit {

    override fun invoke(layerItem: StorylyLayerItem, actionKey: String?, actionParams: List<STRProductItem>?) {
        container.onUserActionClicked?.invoke(layerItem, actionKey, actionParams)
    }
}
