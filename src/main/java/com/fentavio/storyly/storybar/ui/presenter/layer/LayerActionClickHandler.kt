/*
 * Forwards a click on a layer item, together with its optional action text and button tags,
 * unchanged to the container's onUserActionClicked callback; nothing happens while that callback
 * is null.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal class LayerActionClickHandler(private val presenter: StoryLayerContainer) : Function3<StorylyLayerItem, String?, List<String>?, Unit> {
    override fun invoke(
        layerItem: StorylyLayerItem,
        actionText: String?,
        buttonTags: List<String>?
    ) {
        presenter.onUserActionClicked?.invoke(layerItem, actionText, buttonTags)
    }
}
