/*
 * Applies a wishlist change once the host accepts it. WishlistAdded marks the item and adds its
 * product id to the product manager's wishlist set. Any other event unmarks the item and removes
 * the id. onComplete runs afterward in both cases.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistUpdateAction(
    private val event: STRProductAnalyticsEvent,
    private val item: STRProductItem?,
    private val widget: StoryBarWidget,
    private val onComplete: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // A null item still reaches onComplete; only the flag and id updates are skipped.
        if (event == STRProductAnalyticsEvent.WishlistAdded) {
            item?.wishlist = true
            val productManager = widget.storyBarDataManager.productManager
            if (item != null) {
                productManager.wishlistProductIds.value = productManager.wishlistProductIds.value + item.productId
            }
        } else {
            item?.wishlist = false
            val productManager = widget.storyBarDataManager.productManager
            if (item != null) {
                productManager.wishlistProductIds.value = productManager.wishlistProductIds.value - item.productId
            }
        }
        onComplete?.invoke()
    }
}
