/*
 * Stores the given text as the tracking data's url, then passes the banner item and layer to
 * onUserActionClicked; with no current banner item nothing happens.
 */
package com.fentavio.storyly.banner.ui.list

import com.fentavio.storyly.banner.data.BannerLayerItem

internal class LayerTextUpdater(private val bannerState: BannerItemView) :
    (BannerLayerItem, String?) -> Unit {
    override fun invoke(layerItem: BannerLayerItem, text: String?) {
        bannerState.bannerItem?.let { m ->
            m.lazyTrackingData.value?.url = text
            (bannerState.onUserActionClicked)?.invoke(m, layerItem)
        }
    }
}
