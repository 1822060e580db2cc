package com.fentavio.storyly.videofeed.ui.layer

import androidx.recyclerview.widget.DiffUtil
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class LayerListObserver(init: ArrayList<Any?>, val container: LayerContainerRecyclerView) : ObservableProperty<List<Any?>>(init) {
    override fun afterChange(property: KProperty<*>, oldValue: List<Any?>, newValue: List<Any?>) {
        // The cast throws unless the recycler already has a StorylyGroupAdapter.
        val adapter = container.adapter as LayerContainerRecyclerView.StorylyGroupAdapter
        // Passing true makes DiffUtil detect moved items too.
        DiffUtil.calculateDiff(LayerDiffCallback(oldValue, newValue, adapter), true).dispatchUpdatesTo(adapter)
    }
}
