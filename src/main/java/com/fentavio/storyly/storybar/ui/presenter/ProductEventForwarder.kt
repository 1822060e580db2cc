/*
 * Adapts a four-argument product event callback into a call to the presenter's
 * onLayerEventKnockOnDoor, forwarding the event, the product, and the completion and result
 * callbacks unchanged.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class ProductEventForwarder(val presenter: StoryBarPresenter) :
    (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((String) -> Unit)?) -> Unit {
    override fun invoke(
        event: STRProductAnalyticsEvent,
        product: STRProductItem?,
        onComplete: (() -> Unit)?,
        callback: ((String) -> Unit)?
    ) {
        // The trailing positional true is a fixed fifth argument, passed on every forwarded call.
        presenter.onLayerEventKnockOnDoor(
            event = event,
            product = product,
            onComplete = onComplete,
            callback = callback,
            true,
        )
    }
}
