package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class ListAddAction(
    val layer: BaseLayerView
) : (MutableList<BaseLayerView>) -> Unit {
    override fun invoke(list: MutableList<BaseLayerView>) {
        list.add(layer)
    }
}
