/*
 * Bundles banner data, widget size and request type, which are published as one value to the
 * provider's item flow.
 */
package com.fentavio.storyly.banner.data.provider

import com.fentavio.storyly.banner.data.BannerData
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData

internal data class UpdateData(
    val bannerData: BannerData?,
    val widgetSizeData: WidgetSizeData?,
    val requestType: STRQueueItemType
)
