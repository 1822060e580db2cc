/*
 * Reacts to a product being selected in a story layer by tracking a ProductSelected analytics
 * event. The event names the group, the current story and the layer data, and carries the product
 * in a "products" array built by ProductSelectedJson.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal class ProductSelectedHandler(
    val presenter: StoryBarPresenter,
    val data: StorylyLayerItem?
) : (STRProductItem?) -> Unit {
    override fun invoke(product: STRProductItem?) {
        val event = StoryBarAnalyticsRequest(
            STRProductAnalyticsEvent.ProductSelected,
            presenter.storylyGroupItem,
            presenter.currentStoryItem,
            layer = data,
            payload = buildJsonObject {
                // A null product still yields a one-element array holding an empty object.
                putJsonArray("products", ProductSelectedJson(product, presenter))
            }
        )

        presenter.trackEvent(event)
    }
}
