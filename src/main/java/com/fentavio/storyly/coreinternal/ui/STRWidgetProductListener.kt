/*
 * Callbacks through which a widget passes product events, wishlist updates and cart changes to the
 * host.
 */
package com.fentavio.storyly.coreinternal.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductItem

@Keep
interface STRWidgetProductListener {
    fun onProductEvent(widget: STRWidget, event: STRProductEvent)

    /**
     * The host reports the outcome through onSuccess or onFail, and either may be null. onFail can
     * carry a null message.
     */
    fun onUpdateWishlist(
        widget: STRWidget,
        item: STRProductItem?,
        event: STRProductEvent,
        onSuccess: (() -> Unit)?,
        onFail: ((message: String?) -> Unit)?
    )

    fun onUpdateCart(
        widget: STRWidget,
        change: STRCartItem?,
        onSuccess: (() -> Unit)?,
        onFail: ((message: String?) -> Unit)?
    )
}
