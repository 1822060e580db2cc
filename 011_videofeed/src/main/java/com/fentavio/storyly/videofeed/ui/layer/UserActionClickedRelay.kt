/*
 * Passes an action click on to the container's onUserActionClicked handler, unchanged; nothing
 * happens when that handler is null.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionClickedRelay(
    private val layer: LayerController
) : (StorylyLayerItem, String?, List<String>?) -> Unit {
    override fun invoke(
        layerItem: StorylyLayerItem,
        clickUrl: String?,
        pauseTypes: List<String>?
    ) {
        layer.onUserActionClicked?.invoke(
            layerItem,
            clickUrl,
            pauseTypes
        )
    }
}
