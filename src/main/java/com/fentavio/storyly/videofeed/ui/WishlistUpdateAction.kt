/*
 * Success callback for a wishlist change. It sets the product's wishlist flag, keeps the product
 * manager's fallbackIds in step, then runs the optional completion. Any event other than
 * WishlistAdded is treated as a removal, which clears the flag and drops the id.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistUpdateAction(
    private val event: STRProductAnalyticsEvent,
    private val item: STRProductItem?,
    private val host: VideoFeedWidget,
    private val onComplete: (() -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        if (event == STRProductAnalyticsEvent.WishlistAdded) {
            item?.wishlist = true
            val productManager = host.verticalFeedDataManager.productStateManager
            if (item != null) {
                productManager.fallbackIds.value.add(item.productId)
            }
        } else {
            item?.wishlist = false
            val productManager = host.verticalFeedDataManager.productStateManager
            if (item != null) {
                productManager.fallbackIds.value.remove(item.productId)
            }
        }
        // Runs even when item is null, and always after the flag and ids are updated.
        onComplete?.invoke()
    }
}
