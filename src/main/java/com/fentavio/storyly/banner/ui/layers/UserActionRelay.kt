/*
 * Forwards a layer item and a possibly null action string to the owner's onUserActionClicked, and
 * does nothing while that listener is null.
 */
package com.fentavio.storyly.banner.ui.layers

import com.fentavio.storyly.banner.data.BannerLayerItem

internal class UserActionRelay(private val owner: ContainerLayerView) :
    (BannerLayerItem, String?) -> Unit {
    override fun invoke(layerItem: BannerLayerItem, action: String?) {
        owner.onUserActionClicked?.invoke(layerItem, action)
    }
}
