/*
 * Forwards a product event, its item and its optional callbacks to the group's wishlist update,
 * always flagged as external. The success and failure callbacks pass through unchanged and may be
 * null.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class AnalyticsEventHandler(
    private val group: ReelsGroupView
) : Function4<
        STRProductAnalyticsEvent,
        STRProductItem?, Function0<Unit>?,
        Function1<Any?, Unit>?,
        Unit> {

    override fun invoke(
        analyticsProductEvent: STRProductAnalyticsEvent,
        productItem: STRProductItem?,
        onSuccess: (() -> Unit)?,
        onFail: ((Any?) -> Unit)?
    ) {
        group.notifyWishlistUpdate(analyticsProductEvent, productItem ?: return, onSuccess ?: {}, { message -> onFail?.invoke(message) }, applyOptimisticUpdate = true)
    }

}
