/*
 * The listener types of WidgetProcessingManager, set by ProcessingFactory: processed widget data
 * with the widget size and request type, the processed items with their source and update time,
 * and the error message of a failed widget data request.
 */
package com.fentavio.storyly.banner.data.provider

import com.fentavio.storyly.banner.data.BannerData
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData

internal typealias BannerUpdateSubscriber = (BannerData?, WidgetSizeData?, STRQueueItemType) -> Unit

internal typealias GroupedItemsHandler = (List<BannerItem>, STRQueueItemType, ResponseDataSource, Long) -> Unit

internal typealias LoadFailHandler = (String) -> Unit
