/*
 * Hands a clicked layer action, with its key and parameters, to the container's click handler.
 * Nothing happens when that handler is null.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

class UserActionClickForwarder(
    private val container: LayerController
) : (StorylyLayerItem, String?, List<*>?) -> Unit {

    override fun invoke(layerItem: StorylyLayerItem, actionKey: String?, actionParams: List<*>?) {
        container.onUserActionClicked?.invoke(layerItem, actionKey, actionParams)
    }
}
