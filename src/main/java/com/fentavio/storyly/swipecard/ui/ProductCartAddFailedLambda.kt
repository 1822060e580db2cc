/*
 * When invoked with a failure message, sends a ProductCartAddFailed analytics request through the
 * widget's trackEvent. The request carries the product given at construction, so one instance
 * serves a single product.
 */
package com.fentavio.storyly.swipecard.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest

internal class ProductCartAddFailedLambda(
    private val widget: SwipeCardWidget,
    private val product: STRProductItem
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        widget.trackEvent(
            SwipeCardAnalyticRequest(
                event = STRProductAnalyticsEvent.ProductCartAddFailed,
                product = product
            )
        )
    }
}
