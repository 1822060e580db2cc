/*
 * Lists the cart icon choices for a swipe card, each paired with its string value.
 */
package com.fentavio.storyly.swipecard.data.model

import androidx.annotation.Keep

/**
 * Swipecard cart item icon type
 */
@Keep
enum class SwipeCardCartIconType(val value: String) {
    Cart("cart"),
    CartPlus("cart_plus"),
    Basket("basket"),
    BasketPlus("basket_plus"),
    Bag("bag"),
    BagPlus("bag_plus");

    companion object
}
