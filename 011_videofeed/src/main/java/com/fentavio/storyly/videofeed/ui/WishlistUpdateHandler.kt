/*
 * Forwards an internal wishlist event to the host's productListener. It takes only the first of
 * the event's public events and does nothing when there are none. Otherwise it passes that event
 * with a WishlistToggleAction, which applies the change and then calls p3. p4 is passed through
 * unchanged.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistUpdateHandler(
    private val widget: STRVideoFeedWidget,
) : (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((Any?) -> Unit)?) -> Unit {
    override fun invoke(
        p1: STRProductAnalyticsEvent,
        p2: STRProductItem?,
        p3: (() -> Unit)?,
        p4: ((Any?) -> Unit)?
    ) {
        val publicEvents = p1.publicEvents
        val event = publicEvents?.firstOrNull()

        if (publicEvents != null && event != null) {
            val wishlistToggleAction = WishlistToggleAction(p1, p2, widget, p3)
            widget.productListener?.onUpdateWishlist(widget, p2, event, wishlistToggleAction, p4)
        }
    }
}
