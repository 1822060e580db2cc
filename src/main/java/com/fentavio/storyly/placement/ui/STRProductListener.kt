/*
 * Host callbacks for product actions; unlike STRListener, every method here is abstract. Cart and
 * wishlist updates pass optional onSuccess and onFail callbacks, with onFail taking an optional
 * message, so the host can report the outcome.
 */
package com.fentavio.storyly.placement.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.ui.STRWidgetController

@Keep
interface STRProductListener {
    fun onProductEvent(widget: STRWidgetController, event: STRProductEvent)
    fun onUpdateCart(
        widget: STRWidgetController,
        item: STRCartItem?,
        onSuccess: (() -> Unit)?,
        onFail: ((String?) -> Unit)?
    )
    fun onUpdateWishlist(
        widget: STRWidgetController,
        event: STRProductEvent,
        item: STRProductItem?,
        onSuccess: (() -> Unit)?,
        onFail: ((String?) -> Unit)?
    )
}
