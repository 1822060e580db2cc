/*
 * Handles a failed add-to-cart by building a ProductCartAddFailed analytics event for the current
 * group, story and layer, then filling its JSON with a "products" payload that describes the cart
 * item. It then tracks the event and finally passes the failure string to the callback, always in
 * that order.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.storybar.analytics.CartAddedProductArrayBuilder
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal class CartAddFailedHandler(
    val presenter: StoryBarPresenter,
    val data: StorylyLayerItem?,
    val cartItem: STRCartItem?,
    val callback: (Any?) -> Unit,
    val index: Int,
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        var event = StoryBarAnalyticsRequest(
            STRProductAnalyticsEvent.ProductCartAddFailed,
            presenter.storylyGroupItem,
            presenter.currentStoryItem,
            data,
            cartItem = cartItem
        )


        // Both values come from the same placement and are read before the payload is built; the
        // cast throws unless config is an STRWidgetConfig.
        val country = (presenter.config as STRWidgetConfig).placement.country
        val language = (presenter.config as STRWidgetConfig).placement.language
        
        // The payload is attached only when the event kept a cart item; with none, the event is
        // tracked without JSON being set here.
        event.cartItem?.let { cartItem ->
            event = StoryBarAnalyticsRequest(event.event, event.storyGroup, event.story, event.layer, cartItem = cartItem, payload = buildJsonObject {
                putJsonArray(
                    "products",
                    CartAddedProductArrayBuilder(
                        storylyLayerEvent = event,
                        salesPrice = if (cartItem.product.hasTwoPrice()) {
                            cartItem.product.salesPrice
                        } else {
                            cartItem.product.price
                        },
                        index = index,
                        language = language,
                        country = country
                    )
                )
            })
        }

        presenter.trackEvent(event)
        callback(it)
    }
}
