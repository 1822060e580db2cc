/*
 * Wraps a wishlist event in a WishlistUpdateAction and hands it to the widget's product listener,
 * so the local wishlist changes only if the listener invokes that action.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

/**
 * Forwards wishlist updates to the widget's product listener.
 */
internal class ProductWishlistHandler(
    private val widget: StoryBarWidget
) : (STRProductAnalyticsEvent, STRProductItem?, () -> Unit, (Any?) -> Unit) -> Unit {
    override fun invoke(
        event: STRProductAnalyticsEvent,
        item: STRProductItem?,
        onComplete: () -> Unit,
        onError: (Any?) -> Unit
    ) {
        // Events with no public events, or an empty list of them, are dropped without calling
        // onComplete or onError.
        event.publicEvents?.firstOrNull()?.let {
            val updateAction = WishlistUpdateAction(
                event = event,
                item = item,
                widget = widget,
                onComplete = onComplete
            )
            widget.productListener?.onUpdateWishlist(widget, item, it, updateAction, onError)
        }
    }
}
