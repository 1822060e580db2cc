/*
 * A product together with its quantity in a cart.
 */
package com.fentavio.storyly.core.data.model.product

import androidx.annotation.Keep

@Keep
data class STRCartItem(
    val product: STRProductItem,
    val quantity: Int
)
