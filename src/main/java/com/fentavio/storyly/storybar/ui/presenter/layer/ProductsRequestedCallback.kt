/*
 * Passes product requests for a story group and story item, either of which may be null, to the
 * recycler view's optional handler. If no handler is set, the request is dropped.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem

internal class ProductsRequestedCallback(private val owner: LayerContainerRecyclerView) : (StoryGroupItem?, StoryItem?) -> Unit {
    override fun invoke(group: StoryGroupItem?, item: StoryItem?) {
        owner.onProductsRequested?.invoke(group, item)
    }
}
