/*
 * Turns an add-to-cart tap into a ProductAdded analytic request for the card shown.
 */
package com.fentavio.storyly.swipecard.ui.content

import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest

internal class AddToCartAction(private val contentView: SwipeCardContentView) : () -> Unit {
    override fun invoke() {
        // The first list item is taken as the current card, and an empty list tracks nothing.
        val currentItem = contentView.recyclerView.items.firstOrNull() ?: return
        contentView.trackEvent(
            SwipeCardAnalyticRequest(
                event = STRProductAnalyticsEvent.ProductAdded,
                product = currentItem
            )
        )
    }
}
