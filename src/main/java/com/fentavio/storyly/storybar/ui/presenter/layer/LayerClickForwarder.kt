/*
 * Passes a layer's click, with its payload and content events, to the container's click listener;
 * if no listener is set, the click is dropped.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal class LayerClickForwarder(
    private val container: StoryLayerContainer
) : (StorylyLayerItem, String?, List<Any>?) -> Unit {
    override fun invoke(layerItem: StorylyLayerItem, payload: String?, contentEvent: List<Any>?) {
        container.onUserActionClicked?.invoke(layerItem, payload, contentEvent)
    }
}
