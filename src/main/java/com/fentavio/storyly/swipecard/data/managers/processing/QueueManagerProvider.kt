/*
 * A single object that still returns a new STRQueueManager on every call.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueManager

internal object QueueManagerProvider : () -> STRQueueManager {
    override fun invoke(): STRQueueManager = STRQueueManager()
}
