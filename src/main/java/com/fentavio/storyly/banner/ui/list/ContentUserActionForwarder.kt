/*
 * Function object that passes a pressed item and optional layer to the content view's
 * onUserActionClicked, read on each call; nothing happens when it is null.
 */
package com.fentavio.storyly.banner.ui.list

import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerLayerItem

internal class ContentUserActionForwarder(private val bannerContentView: BannerContentView) : (BannerItem, BannerLayerItem?) -> Unit {
    override fun invoke(pressedItem: BannerItem, bannerLayerItem: BannerLayerItem?) {
        bannerContentView.onUserActionClicked?.invoke(pressedItem, bannerLayerItem)
    }
}
