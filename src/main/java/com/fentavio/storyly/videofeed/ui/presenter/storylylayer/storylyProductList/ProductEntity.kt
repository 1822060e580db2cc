/*
 * The catalog's styling and flags, built by ProductListLayer from its layer and product layer item
 * and shared by every item of the list.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import com.fentavio.storyly.videofeed.data.WishlistIconResource

internal data class ProductEntity(
    val background: Int,
    val lowestPriceColor: Int,
    val ctaTextColor: Int,
    val titleColor: Int,
    val priceColor: Int,
    val brandColor: Int,
    val ctaBorderColor: Int,
    val ctaButtonTitle: String,
    val showSalesPrice: Boolean,
    val showLowestPrice: Boolean,
    val showTitle: Boolean,
    val wishlistEnabled: Boolean,
    val wishlistSelectedText: String?,
    val wishlistUnselectedText: String?,
    val wishlistIconResource: WishlistIconResource?
) {
    val addedToast: String get() = wishlistSelectedText ?: ""
    val removedToast: String get() = wishlistUnselectedText ?: ""
}
