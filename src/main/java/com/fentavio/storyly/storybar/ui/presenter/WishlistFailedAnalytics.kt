/*
 * Handles a failed wishlist action by recording a WishlistFailed analytics event for the current
 * group and story, with the product in a one-element "products" array, then passes the result
 * string on to the caller's callback.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal class WishlistFailedAnalytics(
    val presenter: StoryBarPresenter,
    val callback: ((Any?) -> Unit)?,
    val product: STRProductItem?,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val wishlistFailed = StoryBarAnalyticsRequest(
            STRProductAnalyticsEvent.WishlistFailed,
            presenter.storylyGroupItem,
            presenter.currentStoryItem,
            payload = buildJsonObject {
                putJsonArray("products", SingleProductJson(product, presenter))
            }
        )
        presenter.trackEvent(wishlistFailed)
        // The event is tracked before the callback runs, and a null callback skips only the
        // forwarding.
        callback?.invoke(result)
    }
}
