/*
 * Tracks a product-added analytics event for a product and quantity, and attaches to that event
 * the steps to run on each cart outcome. One cart item is built up front and shared by the first
 * event, the cart-added event and the fail handler. This way every report carries the same product
 * and quantity. Nothing here adds to a cart. The cart-added event is tracked and onSuccess runs
 * only when the event's addToCartHandler is called, and onFail is reached only through
 * CartAddFailedHandler.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.CartAddedProductArrayBuilder
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Handler for add-product action in cart. Tracks the product-added analytics event;
 * its add-to-cart handler tracks the cart-added event and fires the success callback,
 * its error handler takes the fail callback.
 */
internal class AddProductHandlerLambda(
    private val presenter: StoryBarPresenter,
    private val dataSource: StorylyLayerItem,
) : (
    product: STRProductItem,
    quantity: Int,
    onSuccess: () -> Unit,
    onFail: (Any?) -> Unit
) -> Unit {
    override fun invoke(
        product: STRProductItem,
        quantity: Int,
        onSuccess: () -> Unit,
        onFail: (Any?) -> Unit
    ) {
        val cartItem = STRCartItem(product, quantity)

        presenter.trackEvent(
            StoryBarAnalyticsEvent(
                eventName = STRProductAnalyticsEvent.ProductAdded,
                storylyGroupItem = presenter.storylyGroupItem,
                storyItem = presenter.currentStoryItem(),
                dataSource = dataSource,
                jsonPayload = buildJsonObject {
                    // This payload is fixed when the event is built. It holds a products array
                    // made by AddedProductArrayBuilder from the product, the presenter and the
                    // requested quantity.
                    putJsonArray("products", AddedProductArrayBuilder(product, presenter, quantity))
                },
                addToCartHandler = {
                    val cartAddedEvent = StoryBarAnalyticsEvent(
                        eventName = STRProductAnalyticsEvent.ProductCartAdded,
                        storylyGroupItem = presenter.storylyGroupItem,
                        storyItem = presenter.currentStoryItem(),
                        dataSource = dataSource,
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
                        cartAddedEvent.jsonPayload = buildJsonObject {
                            putJsonArray(
                                "products",
                                CartAddedProductArrayBuilder(cartAddedEvent, salesPrice, quantity, language, country)
                            )
                        }
                    }
                    presenter.trackEvent(cartAddedEvent)
                    onSuccess()
                },
                errorCallback = CartAddFailedHandler(
                    presenter = presenter,
                    dataSource = dataSource,
                    cartItem = cartItem,
                    failCallback = onFail,
                    index = quantity
                ),
                cartItem = cartItem
            )
        )
    }
}
