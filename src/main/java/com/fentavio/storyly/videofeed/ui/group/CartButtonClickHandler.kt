/*
 * Reports a cart-button click as a product analytics event through the group's tracking callback,
 * paired with the layer item given at construction.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class CartButtonClickHandler(
    private val group: ReelsGroupView,
    private val feedSource: StorylyLayerItem
) : () -> Unit {
    override fun invoke() {
        // The group item and current item are read when the click happens, not when the handler is
        // built, so the event carries whatever the group shows at that moment.
        group.trackEventCallback.invoke(
            EventRequest(
                STRProductAnalyticsEvent.CartButtonClicked,
                group.storylyGroupItem,
                group.storylyItem,
                feedSource
            )
        )
    }
}
