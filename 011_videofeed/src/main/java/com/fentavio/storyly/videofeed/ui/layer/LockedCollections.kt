package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class LockedCollections {
    val list = ArrayList<BaseLayerView>()
    val map = LinkedHashMap<Int, BaseLayerView>()

    fun withList(block: ArrayList<BaseLayerView>.() -> Unit) = synchronized(list) { list.block() }
    fun withMap(block: LinkedHashMap<Int, BaseLayerView>.() -> Unit) = synchronized(map) { map.block() }
}
