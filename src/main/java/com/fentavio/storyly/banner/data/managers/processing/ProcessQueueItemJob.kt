/*
 * Runs one queue item that the queue handed back to start. WidgetData parses the stored widget data
 * into BannerData, filters it for the placement, publishes it as content, saves the A/B set string
 * and refreshes product selection. ProductFallbackUpdate either skips straight on or starts a
 * network request for the selected product ids. ProductDataUpdate only refreshes the selection
 * against the current content. Each path that finishes calls processQueueItem to move on, and
 * errors end in reportError.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import com.fentavio.storyly.banner.data.BannerData
import com.fentavio.storyly.banner.data.managers.network.ProductFallbackNetworkRequest
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ProcessQueueItemJob(
    private val queue: STRQueueItem,
    private val manager: WidgetProcessingManager
) {
    fun run() {
        val nextItem = queue
        val processor = manager
        STRLog.debug("Data processing started for " + nextItem.type.name)
        // Stamped before any branch runs, so it marks when processing started,
        // including for types that do nothing.
        processor.lastUpdateTime = System.currentTimeMillis()
        when (nextItem.type) {
            STRQueueItemType.WidgetData -> {
                // Without stored widget data the item does nothing and the queue is
                // not advanced here.
                processor.widgetDataProperty.value?.let { data ->
                        STRLog.debug(
                            "Starting to process Storyly Data, is local: false"
                        )
                        // Both previous contents are cleared before parsing, so a
                        // failed parse leaves no old content behind.
                        processor.contentProperty.value = null
                        processor.processedContentProperty.value = null
                    // The token is read again because this code runs in a launched
                    // coroutine, after the check in run.
                    if (processor.config!!.placement.token.isEmpty()) {
                        STRLog.debug(
                            "Cannot process storyly data storyly id is empty, is local: false"
                        )
                        processor.reportError(
                            "Please set token to a valid value. token is " + processor.config!!.placement.token
                        )
                    } else {
                        // Yields the filtered BannerData, or null when decoding or
                        // filtering throws.
                        val storylyGroup = try {
                            processor.sharedLazy.value.decodeFromJsonElement(
                                BannerData.serializer(),
                                data.data.rawData
                            ).let {
                                // The filter result is kept even when it carries
                                // errors; those are only logged and tracked.
                                val filtered = processor.userFilterLazy.value.applyPlacementFilter(processor.config!!, it)
                                // Widget id and type go to the tracker only after
                                // decoding succeeds.
                                processor.tracker.widgetId = data.data.id
                                processor.tracker.widgetType = data.data.type
                                filtered.errors?.let { errors ->
                                    val errorMessages = errors.map {
                                        it.value.message
                                    }.joinToString(", ")
                                    STRLog.error(
                                        "ParseFailed StorylyGroupItems: $errorMessages"
                                    )
                                    processor.tracker.trackAsync(
                                        BannerAnalyticRequest(
                                            BannerEventType.ParseFailed,
                                            null,
                                            null,
                                            extraPayload = buildJsonObject {
                                                // The payload error is the source's raw value, a
                                                // colon and the joined messages, so raw "x" gives
                                                // "x:a, b".
                                                put(
                                                    "error",
                                                    "${data.source.raw}:${errorMessages}",
                                                )
                                            }
                                        )
                                    )
                                }
                                filtered
                            }
                        } catch (exception: Exception) {
                            // A decode or filter exception is tracked as ParseFailed
                            // with the source and exception message, then turned into
                            // null.
                            exception.printStackTrace()
                            processor.tracker.trackAsync(
                                BannerAnalyticRequest(
                                    BannerEventType.ParseFailed,
                                    null,
                                    null,
                                    extraPayload = buildJsonObject {
                                        put(
                                            "error",
                                            "${data.source.raw}:${exception.localizedMessage}"
                                        )
                                    }
                                )
                            )
                            null
                        }
                        if (storylyGroup != null) {
                            STRLog.debug(
                                "Successfully parsed storyly data, is local: false"
                            )
                            // Source and content are only updated, together, on a
                            // successful parse.
                            processor.sourceProperty.value = data
                            processor.contentProperty.value = storylyGroup
                            // Saves, under the token, every A/B set whose key and
                            // value are both non-empty, as key-value followed by a
                            // slash. For example, {exp: a, ui: b} gives "exp-a/ui-b/",
                            // and no user or no A/B sets gives an empty string.
                            processor.storageLazy.value.saveValue(
                                processor.config!!.placement.token,
                                buildString {
                                    storylyGroup.user?.abSets?.forEach { abSet ->
                                        val key = abSet.key
                                        val value = abSet.value
                                        if (key.isNotEmpty() && value.isNotEmpty()) {
                                            append(key)
                                            append("-")
                                            append(value)
                                            append("/")
                                        }
                                    }
                                }
                            )
                            // Selection is refreshed from the new items before the
                            // queue moves on.
                            processor.productStateLazy.value.refreshSelection(storylyGroup.items)
                            processor.processQueueItem()
                        } else {
                            // A failed parse reports an error and does not call
                            // processQueueItem.
                            STRLog.debug(
                                "Data parse failed, token is " + processor.config!!.placement.token + ", is local: false"
                            )
                            processor.reportError(
                                "Data parse failed, token is " + processor.config!!.placement.token
                            )
                        }
                    }
                }
            }

            STRQueueItemType.ProductFallbackUpdate -> {
                // Skips the request when nothing is selected or products are already
                // loaded, and moves on as failed, so the data listener is not called again.
                if (processor.productStateLazy.value.selectedIds.value.isEmpty() || processor.productStateLazy.value.productMap.value.isNotEmpty()) {
                    STRLog.debug(
                        "Fallback is disabled or there are no products to fallback"
                    )
                    processor.processQueueItem(true)
                } else {
                    // The selected ids are copied with toList, so later changes to the
                    // selection do not alter this request.
                    val networkRequest = ProductFallbackNetworkRequest(
                        processor.context,
                        processor.config!!.placement,
                        processor.productStateLazy.value.selectedIds.value.toList(),
                    )
                    // There is no processQueueItem call here; for ProductFallbackUpdate,
                    // NetworkResponseHandler is the code that moves the queue on after
                    // a response.
                    processor.cleanupLazy.value.startNetworkRequest(networkRequest)
                }
            }

            STRQueueItemType.ProductDataUpdate -> {

                STRLog.debug(
                    "Starting to hydrate products..."
                )
                // Content items may be null when no data has been parsed; they are
                // passed as they are.
                processor.productStateLazy.value.refreshSelection(
                    processor.contentProperty.value?.items
                )
                processor.processQueueItem()
            }

            else -> {}
        }
    }
}
