/*
 * Run state of a queue entry: waiting, or started as the head.
 */
package com.fentavio.storyly.coreinternal.data.managers

import androidx.annotation.Keep

@Keep
internal enum class STRQueueItemStatus {
    Processing,
    InQueue
}
