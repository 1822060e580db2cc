/*
 * When invoked with no arguments, sends a ProductCartAdded analytics request through the widget's
 * trackEvent. The request carries the product this instance was created with, so each product
 * needs its own instance.
 */
package com.fentavio.storyly.swipecard.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest

internal class ProductCartAddedLambda(
    private val widget: SwipeCardWidget,
    private val product: STRProductItem
) : () -> Unit {
    override fun invoke() {
        widget.trackEvent(SwipeCardAnalyticRequest(
            event = STRProductAnalyticsEvent.ProductCartAdded,
            product = product
        ))
    }
}
