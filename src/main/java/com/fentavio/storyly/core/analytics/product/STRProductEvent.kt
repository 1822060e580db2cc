/*
 * Product interactions: sheet opening, selection, add-to-cart and wishlist results, and go-to-cart
 * clicks.
 */
package com.fentavio.storyly.core.analytics.product

import androidx.annotation.Keep

@Keep
enum class STRProductEvent {
    ProductSheetOpened,
    ProductSelected,
    ProductAddToCartSuccess,
    ProductAddToCartFail,
    GoToCartButtonClicked,
    WishlistAdded,
    WishlistRemoved,
    WishlistFailed
}
