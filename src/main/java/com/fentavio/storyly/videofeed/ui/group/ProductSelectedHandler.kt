/*
 * Turns a product selection into a ProductSelected analytics request. Each call sends one
 * EventRequest through the group's trackEventCallback, tagged with the group's current group item,
 * its current story item and this layer. The request carries a products array holding the chosen
 * item, serialized with the placement language and country.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal class ProductSelectedHandler(
    private val group: ReelsGroupView,
    private val widgetData: StorylyLayerItem
) : Function1<STRProductItem?, Unit> {

    override fun invoke(item: STRProductItem?) {
         group.trackEventCallback.invoke(

            EventRequest(
                event = STRProductAnalyticsEvent.ProductSelected,
                storyGroup = group.storylyGroupItem,
                story = group.storylyItem,
                interactive = widgetData,
                extraPayload = buildJsonObject {
                    putJsonArray("products") {
                        buildJsonObject {
                            // When item is null nothing is written here, but the empty object is
                            // still added, so the products array always has exactly one element.
                            item?.serialize(
                                this,
                                group.config.placement.language,
                                group.config.placement.country
                            )
                        }.also { add(it) }
                    }
                }
            )

        )
    }
}
