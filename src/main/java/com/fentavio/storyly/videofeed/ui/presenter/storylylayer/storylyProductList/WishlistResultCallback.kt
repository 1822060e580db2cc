/*
 * Takes a result message after a wishlist change and posts the update to the list view. The update
 * re-enables the wishlist button, hides the progress indicator and refreshes the wishlist icon. It
 * then shows the message as a toast, together with the icon that matches the item's state.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class WishlistResultCallback(
    private val listView: ProductItemView,
    private val item: STRProductItem,
    private val entity: ProductEntity
) : (String) -> Unit {

    override fun invoke(result: String) {
        postResult(result)
    }

    fun postResult(result: String) {
        listView.post { applyResult(listView, item, entity, result) }
    }

    private fun applyResult(
        listView: ProductItemView,
        item: STRProductItem,
        entity: ProductEntity,
        result: String
    ) {
        listView.wishlistView.isClickable = true
        listView.wishlistView.isEnabled = true
        listView.hideProgress()
        listView.updateWishlist(item, entity.wishlistIconResource, false)
        // Picks the filled icon only when the flag is true, and a null flag counts as not
        // wishlisted. A missing icon resource gives a null icon.
        val iconResource = if (item.wishlist == true) {
            entity.wishlistIconResource?.wishlistFilledIcon
        } else {
            entity.wishlistIconResource?.wishlistIcon
        }
        listView.onShowToast?.invoke(result, iconResource)
    }
}
