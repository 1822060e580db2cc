/*
 * Relays an action click with its click URL and pause types to the container's current handler,
 * without changing any argument.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionClickedForwarder(private val layer: LayerController) :
    (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit {

    override fun invoke(layerItem: StorylyLayerItem, clickUrl: String?, pauseTypes: List<STRProductItem>?) {
        layer.onUserActionClicked?.invoke(
            layerItem,
            clickUrl,
            pauseTypes
        )
    }
}
