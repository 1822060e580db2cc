/*
 * Bundles feed data, widget size and request type into one value that update callbacks publish to
 * the provider's config flow.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.videofeed.data.StorylyWidgetData

/**
 * Either data field may be null, but requestType is always present.
 */
internal data class UpdateData(val verticalFeedData: StorylyWidgetData?, val widgetSizeData: WidgetSizeData?, val requestType: STRQueueItemType)
