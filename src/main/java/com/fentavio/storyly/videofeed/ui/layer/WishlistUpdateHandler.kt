/*
 * Relays a wishlist change from a product layer to the container's wishlist callback, passing the
 * analytics event, the product and both result callbacks through unchanged.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class WishlistUpdateHandler(val container: LayerController) : (STRProductAnalyticsEvent, STRProductItem?, () -> Unit, (String) -> Unit) -> Unit {
    override fun invoke(
        event: STRProductAnalyticsEvent,
        strProductItem: STRProductItem?,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // With no wishlist callback set, this handler never calls onSuccess or onError.
        container.onWishlistUpdate?.invoke(event, strProductItem ?: return, onSuccess, onError)
    }
}
