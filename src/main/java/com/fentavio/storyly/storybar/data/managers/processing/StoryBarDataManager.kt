/*
 * The widget's handle on the data pipeline: the groups of the latest result, queue requests, nudge
 * data, conditional answers, products and retail media tracking, all served by one DataProcessor.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.util.SyncProperty
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class StoryBarDataManager(val processor: DataProcessor) {
    val groupItemsState: SyncProperty<List<StoryGroupItem>?> = SyncProperty(null)

    val config: StoryBarConfig
        get() = processor.getConfig()

    val nudgeManager: NudgeManager
        get() = processor.nudgeManager.value

    val conditionalManager
        get() = processor.conditionalManager

    val productManager
        get() = processor.productStore.value

    val retailMediaTracker: RetailMediaWidgetManager
        get() = processor.retailMediaManager.value

    fun enqueue(type: STRQueueItemType) = processor.requestDataProcessing(type)

    fun requestDataProcessing(type: STRQueueItemType, request: ProcessingRequest? = null) =
        processor.requestDataProcessing(type, request)
}
