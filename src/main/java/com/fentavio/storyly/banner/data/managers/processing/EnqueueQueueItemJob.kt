/*
 * Adds one typed item to the processor's queue and, when the queue hands back an item to start,
 * runs that item through ProcessQueueItemJob in a coroutine on the processor's scope.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.data.provider.ResetThenCallback
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemStatus
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import kotlinx.coroutines.launch

internal class EnqueueQueueItemJob(
    private val processor: WidgetProcessingManager,
    private val type: STRQueueItemType,
    private val function: (() -> Unit)?,

    private val provider: ResetThenCallback
) {

    /**
     * Does nothing at all when the placement token is empty: no item is queued and no error is
     * reported.
     */
    fun run() {
        if (processor.config!!.placement.token.isNotEmpty()) {
            val queueItem = STRQueueItem(
                STRQueueItemStatus.InQueue,
                type,
                function,
                provider
            )
            // add returns the item to start now, or null when nothing should start; the launched
            // work branches on the returned item's type, not on this job's type.
            processor.queueManagerLazy.value.add(queueItem)?.let { nextItem ->
                processor.scopeLazy.value.launch {
                    ProcessQueueItemJob(nextItem, processor).run()
                }
            }
        }
    }
}
