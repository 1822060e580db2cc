/*
 * The layer items of the story the container shows: the story's list, and the metadata list of
 * items that have views (in story order), which the container reloads and searches.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import com.fentavio.storyly.storybar.data.StorylyLayerItem

@Suppress("UNUSED_PARAMETER")
internal class LayerContainer(context: Context) {
    val metadata = ArrayList<StorylyLayerItem>()

    var layers: List<StorylyLayerItem>? = null
        set(value) {
            field = value
            metadata.clear()
            value?.let { metadata.addAll(it) }
        }

    /** Puts the items from [from] on back in story order. */
    fun sortStoryLayerIndexes(from: Int) {
        val order = layers ?: return
        val tail = metadata.drop(from).sortedBy { order.indexOf(it) }
        while (metadata.size > from) metadata.removeAt(metadata.size - 1)
        metadata.addAll(tail)
    }
}
