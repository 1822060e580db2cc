/*
 * Action handed to the host's onUpdateWishlist listener; running it applies the wishlist change on
 * the local side. WishlistAdded sets the item's wishlist flag and adds its productId to the
 * product state's fallbackIds. Any other event clears the flag and removes the id.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistToggleAction(
    private val event: STRProductAnalyticsEvent,
    private val item: STRProductItem?,
    private val widget: STRVideoFeedWidget,
    private val onComplete: (() -> Unit)?,
) : () -> Unit {

    override fun invoke() {
        when (event) {
            STRProductAnalyticsEvent.WishlistAdded -> {
                item?.wishlist = true
                val productManager =
                    widget.verticalFeedDataManager.productStateManager
                // With a null item, the flag update and the id change are both skipped, and only
                // the completion callback still runs.
                if (item != null) {
                    productManager
                        .fallbackIds.value
                        .add(item.productId)
                }
            }

            else -> {
                item?.wishlist = false
                val productManager =
                    widget.verticalFeedDataManager.productStateManager
                if (item != null) {
                    productManager
                        .fallbackIds.value
                        .remove(item.productId)
                }
            }
        }
        // Runs after the local flag and ids have changed, so the caller's completion sees the
        // updated state.
        onComplete?.invoke()
    }
}
