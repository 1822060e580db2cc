/*
 * Queues an item for the feed data pipeline and starts its processing. When the token is set, the
 * item is wrapped with InQueue status, its callback and provider, then offered to the queue
 * manager. Only an item returned by add is processed, in a new coroutine on the handler's scope.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemStatus
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.videofeed.data.provider.RunCallbackLambda

import kotlinx.coroutines.launch

internal class EnqueueQueueItem(private val handler: BufferStartHandler, private val itemType: STRQueueItemType, private val callback: (() -> Unit)?, private val provider: RunCallbackLambda?) {
    suspend fun invokeSuspend() {
                // An empty token means nothing is queued, so callback and provider are dropped.
                if (handler.widgetConfig().placement.token.isNotEmpty()) {
                    val queueItem = STRQueueItem(
                        STRQueueItemStatus.InQueue,
                        itemType,
                        callback,
                        provider
                    )
                    // A null result from add means no processing starts; the processor gets the
                    // returned item, not the local one.
                    handler.queueManager.value.add(queueItem)?.let { addedItem ->
                        handler.coroutineScope.value.launch {
                            QueueItemProcessor(addedItem, handler).invokeSuspend()
                        }
                    }
                }
            }

}
