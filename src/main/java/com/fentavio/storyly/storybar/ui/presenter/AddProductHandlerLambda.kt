/*
 * Tracks a product-added analytics event for a product and quantity, and attaches to that event
 * the steps to run on each cart outcome. One cart item is built up front and shared by the first
 * event, the cart-added event and the fail handler. This way every report carries the same product
 * and quantity. Nothing here adds to a cart: the widget hands the event's cart item and callbacks
 * to the host's onUpdateCart. The cart-added event is tracked and onSuccess runs only when the
 * host calls the request's onSuccess, and onFail is reached only through CartAddFailedHandler.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.CartAddedProductArrayBuilder
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Handler for add-product action in cart. Tracks the product-added analytics event;
 * its onSuccess tracks the cart-added event and fires the success callback,
 * its onFail takes the fail callback.
 */
internal class AddProductHandlerLambda(
    private val presenter: StoryBarPresenter,
    private val dataSource: StorylyLayerItem,
) : (STRProductItem, Int, () -> Unit, (Any?) -> Unit) -> Unit {
    override fun invoke(
        product: STRProductItem,
        quantity: Int,
        onSuccess: () -> Unit,
        onFail: (Any?) -> Unit
    ) {
        val cartItem = STRCartItem(product, quantity)

        presenter.trackEvent(
            StoryBarAnalyticsRequest(
                event = STRProductAnalyticsEvent.ProductAdded,
                storyGroup = presenter.storylyGroupItem,
                story = presenter.currentStoryItem,
                layer = dataSource,
                payload = buildJsonObject {
                    // This payload is fixed when the event is built. It holds a products array
                    // made by AddedProductArrayBuilder from the product, the presenter and the
                    // requested quantity.
                    putJsonArray("products", AddedProductArrayBuilder(product, presenter, quantity))
                },
                onSuccess = {
                    var cartAddedEvent = StoryBarAnalyticsRequest(
                        event = STRProductAnalyticsEvent.ProductCartAdded,
                        storyGroup = presenter.storylyGroupItem,
                        story = presenter.currentStoryItem,
                        layer = dataSource,
                        cartItem = cartItem
                    )
                    val country = presenter.config.placement.country
                    val language = presenter.config.placement.language
                    val eventCartItem = cartAddedEvent.cartItem
                    if (eventCartItem != null) {
                        // Products with two prices report the sales price
                        val salesPrice = if (eventCartItem.product.hasTwoPrice()) {
                            // For example, when hasTwoPrice() is true, a product with price 100
                            // and salesPrice 80 reports 80.
                            eventCartItem.product.salesPrice
                        } else {
                            eventCartItem.product.price
                        }
                        // The cart item is read back from the event. Only when it is non-null is
                        // the constructor's payload replaced by a products array with the chosen
                        // price, quantity and placement language and country. When it is null, the
                        // event is tracked with its default payload. The event is tracked before
                        // onSuccess, so the analytics record exists before the caller reacts.
                        cartAddedEvent = StoryBarAnalyticsRequest(
                            cartAddedEvent.event, cartAddedEvent.storyGroup, cartAddedEvent.story, cartAddedEvent.layer,
                            cartItem = eventCartItem,
                            payload = buildJsonObject {
                                putJsonArray(
                                    "products",
                                    CartAddedProductArrayBuilder(cartAddedEvent, salesPrice, quantity, language, country)
                                )
                            }
                        )
                    }
                    presenter.trackEvent(cartAddedEvent)
                    onSuccess()
                },
                onFail = CartAddFailedHandler(
                    presenter = presenter,
                    data = dataSource,
                    cartItem = cartItem,
                    callback = onFail,
                    index = quantity
                ),
                cartItem = cartItem
            )
        )
    }
}
