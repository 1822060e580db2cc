/*
 * Does the same posted reset as the result callback, but it receives no message. Instead it
 * chooses the toast text from the entity's added or removed text, based on the item's wishlist
 * flag. Re-enabling the button and hiding progress always happen before the toast.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class WishlistUpdateAction(
    private val listView: ProductItemView,
    private val item: STRProductItem,
    private val entity: ProductEntity
) : () -> Unit {

    override fun invoke() {
        postWishlist()
    }

    fun postWishlist() {
        listView.post { applyWishlist(listView, item, entity) }
    }

    private fun applyWishlist(
        view: ProductItemView,
        productItem: STRProductItem,
        productEntity: ProductEntity
    ) {
        view.wishlistView.isClickable = true
        view.wishlistView.isEnabled = true
        view.hideProgress()
        view.updateWishlist(productItem, productEntity.wishlistIconResource, false)
        val iconResource = if (productItem.wishlist == true) {
            productEntity.wishlistIconResource?.wishlistFilledIcon
        } else {
            productEntity.wishlistIconResource?.wishlistIcon
        }
        // The flag is read after updateWishlist runs. A true flag gives addedToast, and false or
        // null gives removedToast.
        val text = if (productItem.wishlist == true) {
            productEntity.addedToast
        } else {
            productEntity.removedToast
        }
        view.onShowToast?.invoke(text, iconResource)
    }
}
