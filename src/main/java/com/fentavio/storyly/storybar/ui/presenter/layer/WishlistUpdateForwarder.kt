/*
 * Passes a wishlist product event, with an optional product and success and error callbacks, to
 * the container's optional handler. When no handler is set, neither callback is ever invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistUpdateForwarder(private val owner: StoryLayerContainer) : (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((Any?) -> Unit)?) -> Unit {
    override fun invoke(analyticsEvent: STRProductAnalyticsEvent, product: STRProductItem?, success: (() -> Unit)?, error: ((Any?) -> Unit)?) {
        owner.onWishlistUpdate?.invoke(analyticsEvent, product, success, error)
    }
}
