/*
 * Runs one queue item of the processor's queue by its type. WidgetData decodes the widget's raw
 * JSON into SwipeCardData, stores it as card content, records its product IDs and loads the
 * styling font before finishing. ProductFallbackUpdate sends a ProductFallbackRequest for those IDs
 * and does not finish the step itself. ProductDataUpdate applies the stored product groups to the
 * card content. Because product IDs are set only by WidgetData, a ProductFallbackUpdate item
 * processed without them finishes at once without a request.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticsEvent
import com.fentavio.storyly.swipecard.analytics.SwipeCardTracker
import com.fentavio.storyly.swipecard.data.managers.network.ProductFallbackRequest
import com.fentavio.storyly.swipecard.data.model.SwipeCardData
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class QueueItemProcessor(
    private val item: STRQueueItem,
    private val processor: SwipeCardProcessor
) {
    operator fun invoke() {
        STRLog.debug("SwipeCard: Data processing started for ${item.type.name}")
        // Records the start time in milliseconds of the most recent processing run.
        processor.updateSequence = System.currentTimeMillis()
        when (item.type) {
            STRQueueItemType.WidgetData -> {
                val wHandler = processor.widgetData.value
                // With no widget data present, the step finishes immediately.
                if (wHandler == null) {
                    processor.finishProcessing(true)
                    return
                }
                STRLog.debug(message = "Starting to process Storyly Data, is local: false")
                // Earlier content is cleared before parsing, so a failed parse leaves
                // cardContent and cachedContent null instead of holding the old data.
                processor.cardContent.value = null
                processor.cachedContent.value = null
                if (processor.config.placement.token.isEmpty()) {
                    STRLog.debug(message = "Cannot process storyly data storyly id is empty, is local: false")
                    processor.reportError("Please set token to a valid value. token is ${processor.config.placement.token}")
                } else {
                    // The tracker's widget fields are set only after a successful decode.
                    // On any exception, the error is tracked as ParseFailed with a
                    // "source:message" payload, logged and passed to errorCallback, and the
                    // result becomes null.
                    val cardData = try {
                        val parsed = processor.json.value.decodeFromJsonElement(
                            SwipeCardData.serializer(),
                            wHandler.data.rawData
                        )
                        processor.tracker.widgetId = wHandler.data.id
                        processor.tracker.widgetType = wHandler.data.type
                        (processor.tracker as? SwipeCardTracker)?.swipeCardId = parsed.swipeCardId
                        parsed
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        processor.tracker.trackAsync(
                            request = SwipeCardAnalyticRequest(
                                event = SwipeCardAnalyticsEvent.ParseFailed,
                                customPayload = buildJsonObject {
                                    put(
                                        key = "error",
                                        value = "${wHandler.source.raw}:${ex.localizedMessage}"
                                    )
                                }
                            )
                        )
                        STRLog.error(message = "SwipeCard: Failed to parse data - ${ex.localizedMessage}")
                        processor.errorCallback?.handleError("${wHandler.source.raw}:${ex.localizedMessage}")
                        null
                    }

                    if (cardData != null) {
                        STRLog.debug(message = "Successfully parsed storyly data, is local: false")
                        processor.widgetSource.value = wHandler
                        processor.cardContent.value = cardData
                        val productState = processor.productState.value
                        // Product IDs are the keys of items, so items keys p1
                        // and p2 give productIds {p1, p2}. A missing map gives an empty
                        // set, which makes a later ProductFallbackUpdate item skip its request.
                        val items = cardData.items?.keys?.toList() ?: emptyList()
                        productState.productIds.value = items.toMutableSet()
                        // Finishing waits until the font, if there is one, has been
                        // applied.
                        val onFontReady: () -> Unit = { processor.finishProcessing() }
                        val font = processor.cardContent.value?.style?.font
                        if (font != null) {
                            // When a font is present, this step's finishProcessing runs
                            // only from inside the fetchFont callback.
                            processor.fontManager.value.fetchFont(font) { typeface ->
                                // Apply the loaded typeface on the worker scope before finishing
                                processor.scope.value.launch {
                                    processor.cardContent.value?.style?.font?.typeface = typeface
                                    onFontReady()
                                }
                            }
                        } else {
                            onFontReady()
                        }
                    } else {
                        STRLog.debug(message = "Data parse failed, storylyId is ${processor.config.placement.token}, is local: false")
                        // A parse failure reports an error and does not finish the step.
                        processor.reportError("Data parse failed, token is ${processor.config.placement.token}")
                    }
                }
            }

            STRQueueItemType.ProductFallbackUpdate -> {
                val productState = processor.productState.value
                // No request is sent when there are no IDs or when groups are already
                // loaded. For example, productIds {p1} with groups already set finishes at
                // once.
                if (productState.productIds.value.isEmpty() || productState.productGroups.value.isNotEmpty()) {
                    // Product fallback is disabled or there are no products to fallback.
                    STRLog.debug(message = "SwipeCard: Fallback is disabled or there are no products to fallback")
                    processor.finishProcessing(true)
                    return
                }
                // All current product IDs go in one request, and this branch never calls
                // finishProcessing.
                val request = ProductFallbackRequest(
                    context = processor.context,
                    config = processor.config.placement,
                    items = processor.productState.value.productIds.value.toList()
                )
                processor.networkManager.value.startNetworkRequest(networkRequest = request)
            }

            STRQueueItemType.ProductDataUpdate -> {
                STRLog.debug(message = "SwipeCard: Starting to hydrate products...")
                // Applies whatever groups the product state holds to the current card
                // content, which may be null, and then always finishes.
                processor.productState.value.applyProductGroups(
                    processor.cardContent.value
                )
                processor.finishProcessing()
            }

            else -> {}
        }
    }
}
