/*
 * Stores the layer in the map under its item's layerId; a later layer with the same id replaces
 * the earlier one.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal class RegisterLayerAction(
    private val item: StorylyLayerItem,
    private val layer: BaseStorylyLayer
) : (MutableMap<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(itemMap: MutableMap<String, BaseStorylyLayer>) {
        itemMap[item.layerId] = layer
    }
}
