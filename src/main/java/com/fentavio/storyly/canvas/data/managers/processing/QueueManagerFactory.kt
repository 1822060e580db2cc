/*
 * A stateless singleton that returns a newly constructed STRQueueManager on every invocation.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueManager

internal object QueueManagerFactory : () -> STRQueueManager {
    override fun invoke(): STRQueueManager {
        return STRQueueManager()
    }
}
