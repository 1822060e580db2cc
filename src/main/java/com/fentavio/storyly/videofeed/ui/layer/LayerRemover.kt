/*
 * Disposes one layer, chosen by the item's layer id, then removes it from both the container and
 * the map.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal class LayerRemover(
    private val layerItem: StorylyLayerItem,
    private val container: LayerController
) : (MutableMap<String, BaseLayerView>) -> Unit {

    override fun invoke(layerMap: MutableMap<String, BaseLayerView>) {
        // Dispose comes before removeView, so the view is torn down while still attached. A
        // missing id skips both steps.
        layerMap[layerItem.layerId]?.let { view ->
            view.release()
            container.removeView(view)
        }
        layerMap.remove(layerItem.layerId)
    }
}
