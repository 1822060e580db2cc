/*
 * No-argument callback that asks the data processor for a processing pass tagged as a retail media
 * update.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType

internal class RetailMediaUpdateAction(private val processor: DataProcessor) : () -> Unit {
    override fun invoke() {
        processor.requestDataProcessing(STRQueueItemType.RetailMediaUpdate)
    }
}
