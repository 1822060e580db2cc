/*
 * Opens the product sheet for one product layer by asking the group to show it with the stored
 * layer data and product parameters.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class ItemActionLambda(
    private val group: ReelsGroupView,
    private val widgetData: StorylyLayerItem,
    private val itemParams: ProductLayerItem
) : Function0<Unit> {
    override fun invoke() {
        group.showProductSheet(widgetData, itemParams)
    }
}
