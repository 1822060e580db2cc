/*
 * Runs queued widget work one item at a time, in FIFO order. add appends an item and returns it
 * only when it is the lone entry, already marked Processing with onStart fired; otherwise it
 * returns null and the item waits. removeAndFetch ends and drops the head, then starts and returns
 * the next item, so the caller drives each step.
 */
package com.fentavio.storyly.coreinternal.data.managers

import androidx.annotation.Keep

import com.fentavio.storyly.core.listener.log.STRLog

@Keep
internal class STRQueueManager {

    private var queue: MutableList<STRQueueItem> = mutableListOf()
    /**
     * Head currently started, or null once the queue empties.
     */
    var processing: STRQueueItem? = null

    private fun getFirstItem(): STRQueueItem? {
        val item = queue.firstOrNull()
        item?.apply {
            status = STRQueueItemStatus.Processing
            onStart?.invoke()
        }

        processing = item

        return processing
    }

    /**
     * With a type, drops only waiting items of that type, so the running head is kept; with no
     * type, drops every waiting product, conditional and retail-media item, keeping one already
     * processing.
     */
    private fun clear(queueItemType: STRQueueItemType? = null) {
        queueItemType?.let { type ->
            queue.removeAll { item: STRQueueItem ->
                item.type == type && item.status == STRQueueItemStatus.InQueue
            }
        } ?: run {
            queue.removeAll { item: STRQueueItem ->
                (item.type == STRQueueItemType.ProductDataUpdate || item.type == STRQueueItemType.ConditionalDataUpdate
                        || item.type == STRQueueItemType.RetailMediaUpdate) && item.status == STRQueueItemStatus.InQueue
            }
        }
    }

    @Synchronized
    fun add(queueItem: STRQueueItem): STRQueueItem? {
        // Example: with [WidgetData running, ProductDataUpdate waiting], adding WidgetData leaves
        // [WidgetData running, WidgetData waiting] and returns null.
        if (queueItem.type == STRQueueItemType.WidgetData) {
            clear()
        }
        queue.add(queueItem)
        STRLog.debug(
            "${queueItem.type.name} request added to queue, current items in queue: ${queue.map { it.type.name }}"
        )
        return if (queue.size == 1) {
            getFirstItem()
        } else {
            null
        }
    }

    @Synchronized
    fun removeAndFetch(): STRQueueItem? {
        // Removes the head whatever its status, running onEnd while this lock is held.
        queue.firstOrNull()?.apply {
            onEnd?.invoke()
            queue.remove(this)
        }
        return getFirstItem()
    }
}
