/*
 * Relays a product request for a group and story item to the presenter's optional
 * onProductsRequested listener.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem

internal class ProductsRequestedInvoker(private val storyBar: StoryBarPresenter) : (StoryGroupItem, StoryItem) -> Unit {
    override fun invoke(group: StoryGroupItem, item: StoryItem) {
        // When no listener is set, the null check makes this a no-op.
        storyBar.onProductsRequested?.invoke(group, item)
    }
}
