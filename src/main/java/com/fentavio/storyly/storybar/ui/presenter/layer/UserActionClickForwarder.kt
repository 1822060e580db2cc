/*
 * Forwards a user action click, with its optional URL and product list, to the container's
 * optional handler. The click is dropped while the handler is null.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal class UserActionClickForwarder(private val owner: StoryLayerContainer) : (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit {
    override fun invoke(layerItem: StorylyLayerItem, actionUrl: String?, items: List<STRProductItem>?) {
        owner.onUserActionClicked?.invoke(layerItem, actionUrl, items)
    }
}
