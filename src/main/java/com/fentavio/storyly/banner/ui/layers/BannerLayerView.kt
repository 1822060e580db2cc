/*
 * Serves as the base frame for one banner layer. It holds the config and layer item, exposes the
 * item's layer as a BannerLayerComponentFactory and leaves content cleanup to subclasses, while
 * the show, pause, hide and resume hooks do nothing by default.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerLayerComponentFactory
import com.fentavio.storyly.banner.data.BannerLayerItem

internal abstract class BannerLayerView(
    context: Context,
    val config: BannerWidgetConfig,
    val layerItem: BannerLayerItem,
    onViewReady: () -> Unit,
): FrameLayout(context, null, 0) {
    /**
     * This throws ClassCastException when the item's layer is not a BannerLayerComponentFactory.
     */
    internal val layer: BannerLayerComponentFactory = layerItem.layer as BannerLayerComponentFactory

    abstract fun clearContent()

    open fun onShow() = Unit
    open fun onPause() = Unit
    open fun onHide() = Unit
    open fun onResume() = Unit
}
