/*
 * Turns a product analytics event, its optional product and optional success and failure callbacks
 * into a wishlist update on the group view.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class ProductEventHandler(private val groupView: ReelsGroupView) :
    (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((String) -> Unit)?) -> Unit {
    override fun invoke(
        event: STRProductAnalyticsEvent,
        item: STRProductItem?,
        onSuccess: (() -> Unit)?,
        onFailure: ((String) -> Unit)?,
    ) {
        // streamGroup is always false for updates sent from this handler, whatever the event.
        groupView.notifyWishlistUpdate(
            analyticsEvent = event,
            product = item ?: return,
            updateUI = onSuccess ?: {},
            onFailure = { message -> onFailure?.invoke(message) },
            applyOptimisticUpdate = false
        )
    }
}
