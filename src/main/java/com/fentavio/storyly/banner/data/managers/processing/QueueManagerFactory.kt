/*
 * Returns a new, empty STRQueueManager on each call; the companion holds one shared factory.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueManager

internal class QueueManagerFactory : () -> STRQueueManager {
    override fun invoke(): STRQueueManager {
        return STRQueueManager()
    }

    companion object {
        val instance = QueueManagerFactory()
    }
}
