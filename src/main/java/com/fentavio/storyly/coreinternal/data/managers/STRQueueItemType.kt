/*
 * Kinds of queued work. Adding WidgetData also purges any waiting product, conditional and
 * retail-media entries.
 */
package com.fentavio.storyly.coreinternal.data.managers

import androidx.annotation.Keep

@Keep
internal enum class STRQueueItemType {
    WidgetData, ProductFallbackUpdate, SeenStateUpdate, ProductDataUpdate, ConditionalDataUpdate, RetailMediaUpdate
}
