/*
 * Removes one layer by id from the given map. If the layer is present, it is released and detached
 * from the container before its map entry is dropped; a missing id changes nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal class LayerViewRemover(
    private val item: StorylyLayerItem,
    private val presenter: StoryLayerContainer
) : Function1<MutableMap<String, BaseStorylyLayer>, Unit> {
    override fun invoke(map: MutableMap<String, BaseStorylyLayer>) {
        map[item.layerId]?.let {
            it.release()
            presenter.removeView(it)
        }
        map.remove(item.layerId)
    }
}
