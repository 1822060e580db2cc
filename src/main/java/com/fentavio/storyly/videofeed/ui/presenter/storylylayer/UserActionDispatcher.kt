/*
 * Forwards user actions on a layer to a UserActionListener, in one of two ways. A click report
 * gets a resolved URL and product list. A direct action request passes its arguments through
 * unchanged.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import com.fentavio.storyly.videofeed.data.ActionButtonContent
import com.fentavio.storyly.videofeed.data.ButtonActionLayer
import com.fentavio.storyly.videofeed.data.ClipContent
import com.fentavio.storyly.videofeed.data.ImageComponent
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.data.StorylyProductTagLayer

internal object UserActionDispatcher {
    // Missing values fall back to the layer's own action URL and the first non-empty product list
    fun dispatchUserAction(
        listener: UserActionListener,
        layerItem: StorylyLayerItem,
        actionUrl: String?,
        products: List<STRProductItem>?
    ) {
        // An explicit actionUrl wins, even if it is empty. Layers other than the five listed types
        // give a null URL. For products, the first non-empty list in the map's iteration order is
        // used; the result is null if every list is empty or there is no product item.
        listener.onUserActionClicked.invoke(
            layerItem,
            actionUrl ?: when (val item = layerItem.storylyLayer) {
                is ButtonActionLayer -> item.actionUrl
                is ImageComponent -> item.actionUrl
                is ClipContent -> item.cta
                is StorylyProductTagLayer -> item.actionUrl
                is ActionButtonContent -> item.actionUrl
                else -> null
            },
            products ?: layerItem.storylyProductLayerItem?.products?.values?.find { it.isNotEmpty() }
        )
    }

    /**
     * Unlike dispatchUserAction, this has no fallback: a null actionUrl reaches the listener as
     * null.
     */
    fun performUserAction(
        listener: UserActionListener,
        layerItem: StorylyLayerItem,
        actionUrl: String? = null
    ) {
        listener.dispatchUserAction(layerItem, actionUrl)
    }
}
