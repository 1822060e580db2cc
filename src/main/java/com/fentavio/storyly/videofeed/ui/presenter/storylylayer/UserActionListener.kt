/*
 * Contract of a layer that reports its action clicks: dispatchUserAction resolves the click into
 * onUserActionClicked (layer item, action URL, products).
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal interface UserActionListener {
    val onUserActionClicked: (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit

    fun dispatchUserAction(storylyLayerItem: StorylyLayerItem, url: String? = null)
}
