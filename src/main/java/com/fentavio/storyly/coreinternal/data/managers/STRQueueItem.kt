/*
 * A queue entry holding its type, run state, and the callbacks fired when it is started and when
 * it is removed.
 */
package com.fentavio.storyly.coreinternal.data.managers

import androidx.annotation.Keep

@Keep
internal class STRQueueItem(
    var status: STRQueueItemStatus = STRQueueItemStatus.InQueue,
    var type: STRQueueItemType,
    var onStart: (() -> Unit)? = null,
    var onEnd: (() -> Unit)? = null
)
