/*
 * Hands an internal wishlist event to the host's product listener, which decides whether the
 * update goes through. If the listener calls onSuccess, WishlistUpdateAction applies the local
 * change and then runs onComplete. onFailure is passed to the listener as it is.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class WishlistUpdateRequestHandler(
    private val host: VideoFeedWidget
) : Function4<STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((Any?) -> Unit)?, Unit> {
    override fun invoke(
        event: STRProductAnalyticsEvent,
        item: STRProductItem?,
        onComplete: (() -> Unit)?,
        onFailure: ((Any?) -> Unit)?
    ) {
        // Only the first public event is reported. With no public events or no listener set,
        // nothing happens and neither callback runs.
        event.publicEvents?.firstOrNull()?.let { wishlistEvent ->
            host.productListener?.onUpdateWishlist(
                widget = host,
                item = item,
                event = wishlistEvent,
                onSuccess = WishlistUpdateAction(
                        event = event,
                        item = item,
                        host = host,
                        onComplete = onComplete,
                ),
                onFail = onFailure,
            )
        }
    }
}
