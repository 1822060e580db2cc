/*
 * Forwards an internal wishlist event to the host's productListener. It takes only the first of
 * the event's public events and does nothing when there are none. Otherwise it passes that event
 * with a WishlistToggleAction, which applies the change and then calls onSuccess. onFail is
 * passed through unchanged.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistUpdateHandler(
    private val widget: STRVideoFeedWidget,
) : (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((Any?) -> Unit)?) -> Unit {
    override fun invoke(
        productEvent: STRProductAnalyticsEvent,
        product: STRProductItem?,
        onSuccess: (() -> Unit)?,
        onFail: ((Any?) -> Unit)?
    ) {
        val publicEvents = productEvent.publicEvents
        val event = publicEvents?.firstOrNull()

        if (publicEvents != null && event != null) {
            val wishlistToggleAction = WishlistToggleAction(productEvent, product, widget, onSuccess)
            widget.productListener?.onUpdateWishlist(widget, product, event, wishlistToggleAction, onFail)
        }
    }
}
