/*
 * Stores the captured layer in a map under its item's layer id, replacing any earlier view with
 * that id.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class MapPutAction(
    val layerItem: StorylyLayerItem,
    val layer: BaseLayerView
) : (MutableMap<String, BaseLayerView>) -> Unit {
    override fun invoke(map: MutableMap<String, BaseLayerView>) {
        map[layerItem.layerId] = layer
    }
}
