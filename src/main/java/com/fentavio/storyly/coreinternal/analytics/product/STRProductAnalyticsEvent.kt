/*
 * Internal product analytics events, each mapped to the public product events it stands for.
 * ProductCartAdded, ProductCartAddFailed and CartButtonClicked map to ProductAddToCartSuccess,
 * ProductAddToCartFail and GoToCartButtonClicked. ProductAdded maps to none, and the rest map to
 * the public event of the same name.
 */
package com.fentavio.storyly.coreinternal.analytics.product

import androidx.annotation.Keep

import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.coreinternal.analytics.AnalyticsEvent

@Keep
internal enum class STRProductAnalyticsEvent(@field:Keep val publicEvents: List<STRProductEvent>?) : AnalyticsEvent {
    ProductCartAdded(listOf(STRProductEvent.ProductAddToCartSuccess)),
    ProductCartAddFailed(listOf(STRProductEvent.ProductAddToCartFail)),
    ProductSheetOpened(listOf(STRProductEvent.ProductSheetOpened)),
    ProductAdded(emptyList()),
    CartButtonClicked(listOf(STRProductEvent.GoToCartButtonClicked)),
    ProductSelected(listOf(STRProductEvent.ProductSelected)),
    WishlistRemoved(listOf(STRProductEvent.WishlistRemoved)),
    WishlistFailed(listOf(STRProductEvent.WishlistFailed)),
    WishlistAdded(listOf(STRProductEvent.WishlistAdded)),
}
