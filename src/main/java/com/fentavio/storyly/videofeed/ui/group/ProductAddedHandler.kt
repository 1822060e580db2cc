/*
 * Records an add-to-cart attempt and then its outcome. Invoke wraps the product and quantity in an
 * STRCartItem and sends a ProductAdded EventRequest through the group's trackEventCallback. That
 * request carries two continuations. Whichever one runs sends a second request, ProductCartAdded
 * or ProductCartAddFailed, whose product entry also has a total price. It then calls the caller's
 * onSuccess or onFail. Invoke never calls those callbacks itself; they are reached only through
 * the continuations.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal class ProductAddedHandler(
    private val group: ReelsGroupView,
    private val widgetData: StorylyLayerItem
) : Function4<
        STRProductItem, Int, Function0<Unit>, Function1<String, Unit>, Unit> {

    override fun invoke(
        product: STRProductItem,
        quantity: Int,
        onSuccess: () -> Unit,
        onFail: (error: String) -> Unit
    ) {
        // The one cartItem instance is attached to the first request and to whichever follow-up
        // request is sent, so both events refer to the same object.
        val cartItem = STRCartItem(
            product,
            quantity
        )

        // This first event serializes the quantity but no total price; the total is computed only
        // inside the outcome continuations.
        group.trackEventCallback.invoke(

            EventRequest(
                event = STRProductAnalyticsEvent.ProductAdded,
                storyGroup = group.storylyGroupItem,
                story = group.storylyItem,
                interactive = widgetData,
                extraPayload = buildJsonObject {
                    putJsonArray("products") {
                        buildJsonObject {
                            product.serialize(
                                this,
                                group.config.placement.language,
                                group.config.placement.country,
                                quantity
                            )
                        }.also { add(it) }
                    }
                },
                onAction = {
                    val itemPrice = if (cartItem.product.hasTwoPrice()) {
                        // When the product has two prices the sales price is used, otherwise the
                        // regular price. The total is that price times quantity, e.g. 12.5 with
                        // quantity 3 gives 37.5, while a null price stays null through the safe
                        // call.
                        cartItem.product.salesPrice
                    } else {
                        cartItem.product.price
                    }

                     group.trackEventCallback.invoke(

                        EventRequest(
                            event = STRProductAnalyticsEvent.ProductCartAdded,
                            storyGroup = group.storylyGroupItem,
                            story = group.storylyItem,
                            interactive = widgetData,
                            extraPayload = buildJsonObject {
                                putJsonArray("products") {
                                    buildJsonObject {
                                        // Serialized with both quantity and the computed total, so
                                        // the cart-added event reports the amount added.
                                        cartItem.product.serialize(
                                            this,
                                            group.config.placement.language,
                                            group.config.placement.country,
                                            quantity,
                                            itemPrice?.times(quantity)
                                        )
                                    }.also { add(it) }
                                }
                            },
                            cartItem = cartItem
                        )

                    )
                    onSuccess.invoke()
                },
                onGroupChange = {
                    val itemPrice = if (cartItem.product.hasTwoPrice()) {
                        // This is the same price choice as the success path, so added and failed
                        // events compute their totals identically.
                        cartItem.product.salesPrice
                    } else {
                        cartItem.product.price
                    }

                     group.trackEventCallback.invoke(

                        EventRequest(
                            event = STRProductAnalyticsEvent.ProductCartAddFailed,
                            storyGroup = group.storylyGroupItem,
                            story = group.storylyItem,
                            interactive = widgetData,
                            extraPayload = buildJsonObject {
                                putJsonArray("products") {
                                    buildJsonObject {
                                        // After this event is sent, the error string received by
                                        // this continuation is passed unchanged to onFail.
                                        cartItem.product.serialize(
                                            this,
                                            group.config.placement.language,
                                            group.config.placement.country,
                                            quantity,
                                            itemPrice?.times(quantity)
                                        )
                                    }.also { add(it) }
                                }
                            },
                            cartItem = cartItem
                        )

                    )
                    onFail.invoke(it ?: "")
                },
                cartItem = cartItem
            )

        )
    }
}
