package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class UserActionClickRelay(private val container: LayerController) :
    (StorylyLayerItem, String?, List<String>?) -> Unit {
    override fun invoke(layerItem: StorylyLayerItem, actionId: String?, extras: List<String>?) {
        container.onUserActionClicked?.invoke(layerItem, actionId, extras)
    }
}
