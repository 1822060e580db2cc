/*
 * Handles a failed network request. When the item being processed is WidgetData, it first tracks a
 * ParseFailed event whose error is "NetworkFailed:" plus the message. It then reports the message
 * as an error in every case.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class NetworkFailureHandler(
    private val processor: WidgetProcessingManager
) : (String) -> Unit {
    override fun invoke(message: String) {
        if (processor.queueManagerLazy.value.processing?.type == STRQueueItemType.WidgetData) {
            processor.tracker.trackAsync(
                BannerAnalyticRequest(
                    BannerEventType.ParseFailed,
                    null,
                    null,
                    extraPayload = buildJsonObject {
                        // For the message "timeout", the payload error is "NetworkFailed:timeout".
                        put(
                            "error",
                            "NetworkFailed:$message",
                        )
                    }
                )
            )
        }
        // Runs for every queue item type, not only WidgetData.
        processor.reportError(message)
    }
}
