package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class MapPutAction(
    val layerItem: StorylyLayerItem,
    val layer: BaseLayerView
) : (MutableMap<Int, BaseLayerView>) -> Unit {
    override fun invoke(map: MutableMap<Int, BaseLayerView>) {
        map[layerItem.layerId] = layer
    }
}
