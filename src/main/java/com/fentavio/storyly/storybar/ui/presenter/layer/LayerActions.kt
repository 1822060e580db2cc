/*
 * Routes layer clicks to the action listener and picks the URL and products sent with them. Values
 * the caller passes in take priority. Anything left out is filled in from the layer item's own
 * data.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.data.ActionLayerContent
import com.fentavio.storyly.storybar.data.ButtonActionLayer
import com.fentavio.storyly.storybar.data.SwipeActionLayer
import com.fentavio.storyly.storybar.data.StorylyProductCardLayer
import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal object LayerActions {

    /**
     * Forwards a user action on the layer item, falling back to the layer's own action URL and product list.
     */
    internal fun invokeClickAction(listener: LayerActionListener, layerItem: StorylyLayerItem, actionUrl: String? = null, items: List<STRProductItem>? = null) {
        // The explicit actionUrl wins, even if the layer defines its own. Otherwise the URL comes
        // from the layer's type, and unknown layer types send null. Products fall back to the
        // product layer's list the same way.
        listener.onUserActionClicked.invoke(
            layerItem,
            actionUrl ?: when (val storylyLayer = layerItem.storylyLayer) {
                is ButtonActionLayer -> storylyLayer.actionUrl
                is ActionLayerContent -> storylyLayer.actionUrl
                is StorylyProductCardLayer -> storylyLayer.actionUrl
                is SwipeActionLayer -> storylyLayer.actionUrl
                else -> null
            },
            items ?: layerItem.storylyProductLayerItem?.items()?.flatten(),
        )
    }

    /**
     * Does not look up layer defaults; the item and the optional URL go unchanged to the
     * listener's handleAction.
     */
    internal fun invokeClickActionWithDefaults(listener: LayerActionListener, storylyLayerItem: StorylyLayerItem, actionUrl: String? = null) {
        listener.handleAction(
            storylyLayerItem,
            actionUrl,
        )
    }
}
