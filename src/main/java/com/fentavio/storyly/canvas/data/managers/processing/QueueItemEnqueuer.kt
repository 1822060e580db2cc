/*
 * Adds one queue item of the given type, with its start and end callbacks, to the shared queue
 * manager. This happens only when the placement token is non-empty. When add returns an item, a
 * coroutine on the manager's scope processes it.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemStatus
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType

import kotlinx.coroutines.launch

internal class QueueItemEnqueuer(
    private val manager: ProcessingManager,
    private val type: STRQueueItemType,
    private val onProcess: (() -> Unit)?,
    private val onFail: (() -> Unit)?
) {

    fun enqueue() {
        if (manager.config.placement.token.isNotEmpty()) {
            val queueItem = STRQueueItem(
                status = STRQueueItemStatus.InQueue,
                type = type,
                onStart = onProcess,
                onEnd = onFail
            )
            // A null from add launches nothing here.
            manager.queueManager.value.add(queueItem)?.let {
                manager.scope.value.launch {
                    QueueItemProcessor(scope = this, item = it, manager = manager).process()
                }
            }
        }
    }
}
