/*
 * Sends a layer's user-action click to one of the presenter's onUserActionClick overloads, chosen
 * by the type of the layer's product item.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.data.LayerType
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import kotlinx.serialization.json.JsonObject

internal class UserActionClickHandler(private val presenter: StoryBarPresenter) : (StorylyLayerItem, String?, List<JsonObject>?) -> Unit
{
    override fun invoke(layerItem: StorylyLayerItem, actionId: String?, product: List<JsonObject>?)
    {
        // When there is no product layer item, or its type is A, the action id is forwarded. For
        // type B the action id is dropped and only the product list is passed on.
        when (layerItem.storylyProductLayerItem?.layerType) {
            null -> presenter.onUserActionClick(layerItem, actionId, product)
            LayerType.B -> presenter.onUserActionClick(layerItem, product)
            LayerType.A -> presenter.onUserActionClick(layerItem, actionId, product)
        }
    }
}
