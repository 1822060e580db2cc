/*
 * Holds a list and a map of layer views, each guarded by its own lock, so one block never blocks
 * the other.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class LockedCollections {
    val list = ArrayList<BaseLayerView>()
    val map = LinkedHashMap<String, BaseLayerView>()

    fun withLayerViews(block: ArrayList<BaseLayerView>.() -> Unit) = synchronized(list) { list.block() }
    fun withLayerMap(block: LinkedHashMap<String, BaseLayerView>.() -> Unit) = synchronized(map) { map.block() }
}
