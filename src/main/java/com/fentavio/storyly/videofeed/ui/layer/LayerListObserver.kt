package com.fentavio.storyly.videofeed.ui.layer

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.storyly.videofeed.data.StorylyItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class LayerListObserver(init: ArrayList<StorylyItem?>, val container: LayerContainerRecyclerView) : ObservableProperty<List<StorylyItem?>>(init) {
    override fun afterChange(property: KProperty<*>, oldValue: List<StorylyItem?>, newValue: List<StorylyItem?>) {
        // The cast throws unless the recycler already has a LayerAdapter.
        val adapter = container.adapter as LayerAdapter
        // Passing true makes DiffUtil detect moved items too.
        DiffUtil.calculateDiff(LayerDiffCallback(oldValue, newValue, adapter), true).dispatchUpdatesTo(adapter)
    }
}
