/*
 * Forwards a product request for a story in a group to the group view's optional handler; when
 * that handler is null, invoking this does nothing.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem

internal class ProductsRequestedCallback(private val groupView: ReelsGroupView) : (StorylyGroupItem, StorylyItem) -> Unit {
    override fun invoke(groupItem: StorylyGroupItem, story: StorylyItem) {
        groupView.onProductsRequested?.invoke(groupItem, story)
    }
}
