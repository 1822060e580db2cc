/*
 * Adapts a four-argument product analytics callback to the presenter's onProductEvent by adding a
 * fixed trailing flag.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent

internal class ProductEventHandler(private val presenter: StoryBarPresenter) : (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((Any?) -> Unit)?) -> Unit {
    override fun invoke(
        event: STRProductAnalyticsEvent,
        item: STRProductItem?,
        onSuccess: (() -> Unit)?,
        onFailure: ((Any?) -> Unit)?
    ) {
        // A null item and either callback pass through as given, and the last argument is always
        // false, so callers of this adapter cannot set it.
        presenter.onProductEvent(event, item, onSuccess, onFailure, false)
    }
}
