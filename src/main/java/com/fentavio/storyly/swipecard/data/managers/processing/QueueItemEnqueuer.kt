/*
 * Adds a typed item to the processor's queue, then runs it in a QueueItemProcessor in a coroutine
 * on the processor's scope.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemStatus
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import kotlinx.coroutines.launch

/**
 * onStart and onComplete are handed unchanged to the queue item, and this class never calls them
 * directly.
 */
internal class QueueItemEnqueuer(
    private val processor: SwipeCardProcessor,
    private val type: STRQueueItemType,
    private val onStart: (() -> Unit)?,
    private val onComplete: (() -> Unit)?
) {
    suspend operator fun invoke() {
        // With an empty token nothing is enqueued and no work is launched.
        if (processor.config.placement.token.isNotEmpty()) {
            // When add returns null, invoke returns without launching any work.
            val queueItem = processor.queueManager.value.add(
                queueItem = STRQueueItem(
                    status = STRQueueItemStatus.InQueue,
                    type = type,
                    onStart = onStart,
                    onEnd = onComplete
                )
            ) ?: return
            // invoke returns as soon as the coroutine is launched, not when processing ends.
            processor.scope.value.launch {
                QueueItemProcessor(queueItem, processor)()
            }
        }
    }
}
