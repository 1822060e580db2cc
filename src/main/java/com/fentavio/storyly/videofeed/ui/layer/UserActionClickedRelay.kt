/*
 * Passes an action click on to the container's onUserActionClicked handler, unchanged; nothing
 * happens when that handler is null.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionClickedRelay(
    private val layer: LayerController
) : (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit {
    override fun invoke(
        layerItem: StorylyLayerItem,
        clickUrl: String?,
        pauseTypes: List<STRProductItem>?
    ) {
        layer.onUserActionClicked?.invoke(
            layerItem,
            clickUrl,
            pauseTypes
        )
    }
}
