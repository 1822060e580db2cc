/*
 * Wraps the panel's optional onWishlistUpdate callback in a fixed four-argument function type and
 * passes the event, item and both callbacks on unchanged.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistUpdateAdapter(private val productDetailPanel: ProductDetailPanel) :
    (STRProductAnalyticsEvent, STRProductItem, () -> Unit, (String) -> Unit) -> Unit {
    override fun invoke(
        event: STRProductAnalyticsEvent,
        item: STRProductItem,
        onCompleted: () -> Unit,
        onError: (String) -> Unit,
    ) {
        // When onWishlistUpdate is null nothing runs, so neither onCompleted nor onError is
        // called.
        productDetailPanel.onWishlistUpdate?.invoke(event, item, onCompleted, onError, true)
    }
}
