/*
 * Acts as a property delegate: each time the layer list is reassigned, it diffs the old list
 * against the new one with move detection and sends the updates to the RecyclerView's
 * LayerAdapter.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import androidx.recyclerview.widget.DiffUtil
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class AdapterDiffObserver(list: ArrayList<LayerItem>, private val recyclerView: LayerContainerRecyclerView) :
    ObservableProperty<List<LayerItem>>(initialValue = list) {
    override fun afterChange(property: KProperty<*>, oldValue: List<LayerItem>, newValue: List<LayerItem>) {
        val adapter = recyclerView.adapter as LayerAdapter
        DiffUtil.calculateDiff(LayerDiffCallback(oldValue, newValue, adapter), true).dispatchUpdatesTo(adapter)
    }
}
