/*
 * A layer that leads somewhere when tapped: its click callback and how it handles an action.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal interface LayerActionListener {
    val onUserActionClicked: (storylyLayerItem: StorylyLayerItem, action: String?, products: List<STRProductItem>?) -> Unit

    fun handleAction(storylyLayerItem: StorylyLayerItem, action: String?)
}
