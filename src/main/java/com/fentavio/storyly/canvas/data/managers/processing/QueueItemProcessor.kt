/*
 * Runs one dequeued item according to its operation type. ProcessData decodes the pending widget
 * data into canvas data, records the selected product ids and loads the title and button fonts.
 * The queue advances only after every requested font has reported. ProductFallback sends a product
 * request for the selected ids when no groups exist yet. ProductHydration applies the stored
 * groups to the canvas and then advances. Early exits either advance the queue as failed or report
 * an error through the manager.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.canvas.analytics.AnalyticsEventType
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.canvas.data.managers.network.ProductFallbackRequest
import com.fentavio.storyly.canvas.data.model.CanvasData
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class QueueItemProcessor(
    private val scope: CoroutineScope,
    private val item: STRQueueItem,
    private val manager: ProcessingManager

) {
    fun process() {
        STRLog.debug(message = "Canvas: Data processing started for ${item.type.name}")
        // updateCount is set to the current time in milliseconds at the start of every item.
        manager.updateCount = System.currentTimeMillis()
        when (item.type.getOperationType()) {
            OperationType.ProcessData -> {
                val data = manager.widgetDataProperty.value
                // Without widget data the queue advances as failed.
                if (data == null) {
                    manager.processQueue(isFailed = true)
                    return
                }
                STRLog.debug(message = "Starting to process Storyly Data, is local: false")
                // The previous canvas data and typeface are cleared first, so a failed parse or a
                // bad token leaves neither from an earlier run.
                manager.canvasDataProperty.value = null
                manager.typefaceProperty.value = null
                if (manager.config.placement.token.isEmpty()) {
                    STRLog.debug(message = "Cannot process storyly data storyly id is empty, is local: false")
                    manager.reportError("Please set token to a valid value. token is ${manager.config.placement.token}")
                    return
                }

                // On a decode failure the error is tracked as ParseFailed, logged and passed to
                // errorListener. The expression then yields null, so the else branch below also
                // reports it.
                val canvasData = try {
                    manager.lazyResources.value.decodeFromJsonElement(CanvasData.serializer(), data.data.rawData).also {
                        // The tracker's widget id and type are set only after decoding succeeds.
                        manager.tracker.widgetId = data.data.id
                        manager.tracker.widgetType = data.data.type
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    manager.tracker.trackAsync(CanvasAnalyticRequest(AnalyticsEventType.ParseFailed, extraPayload = buildJsonObject {
                        // A source raw value "remote" and the message "bad field" give "remote:bad
                        // field".
                        put("error", "${data.source.raw}:${e.localizedMessage}")
                    }))
                    STRLog.error(message = "Canvas: Failed to parse data - ${e.localizedMessage}")
                    manager.errorListener?.invoke("${data.source.raw}:${e.localizedMessage}")
                    null
                }

                if (canvasData != null) {
                    STRLog.debug(message = "Successfully parsed storyly data, is local: false")
                    manager.widgetSourceProperty.value = data
                    manager.canvasDataProperty.value = canvasData
                    // Only canvas items that carry productData contribute an id, and because the
                    // result is a set, repeated ids collapse into one.
                    manager.productState.value.selectedProductIds.value = canvasData.items.mapNotNull { canvasItem ->
                        canvasItem.productData?.info
                    }.toMutableSet()
                    val completion = ProcessingFinisher(manager)

                    val boldFont = manager.canvasDataProperty.value?.style?.titleFont
                    val regularFont = manager.canvasDataProperty.value?.style?.buttonFont

                    // With no fonts to fetch, the queue advances at once.
                    if (boldFont == null && regularFont == null) {
                        completion()
                    } else {
                        val counter = AtomicInteger(0)
                        // total counts only the non-null fonts. With both fonts present it is 2,
                        // so the completion runs on the second callback to finish, whichever one
                        // that is.
                        val total = listOf(
                            boldFont,
                            regularFont
                        ).mapNotNull {
                            it
                        }.count()

                        // Both handlers share one counter and one completion, so the queue
                        // advances once, after both fetches.
                        if (boldFont != null) {
                            manager.lazyUpdater.value.fetchFont(boldFont, FontLoadHandler(
                                manager,
                                counter,
                                total,
                                completion
                            ))
                        }

                        if (regularFont != null) {
                            manager.lazyUpdater.value.fetchFont(regularFont, FontApplyHandler(
                                manager,
                                counter,
                                total,
                                completion
                            ))
                        }
                    }
                } else {
                    STRLog.debug(message = "Data parse failed, storylyId is ${manager.config.placement.token}, is local: false")
                    manager.reportError("Data parse failed, token is ${manager.config.placement.token}")
                }
            }

            OperationType.ProductFallback -> {
                val productState = manager.productState.value
                // Fallback is skipped when there are no products to look up or they are already
                // grouped, advancing as failed.
                if (productState.selectedProductIds.value.isEmpty() || productState.productGroups.value.isNotEmpty()) {
                    STRLog.debug(message = "Canvas: Fallback is disabled or there are no products to fallback")
                    manager.processQueue(isFailed = true)
                    return
                }
                // No processQueue call follows here; for this operation, the response handler
                // advances the queue after it checks for ProductFallback.
                val storyProductRequest = ProductFallbackRequest(
                    context = manager.context,
                    config = manager.config.placement,
                    items = productState.selectedProductIds.value.toList()
                )
                manager.lazyTracker.value.startNetworkRequest(storyProductRequest)
            }

            OperationType.ProductHydration -> {
                STRLog.debug(message = "Canvas: Starting to hydrate products...")
                // Groups are applied to the current canvas data, which may be null here, and then
                // the queue advances.
                manager.productState.value.applyProductGroups(manager.canvasDataProperty.value)
                manager.processQueue()
            }

            // A type with no operation type does nothing and does not advance the queue.
            null -> Unit
        }
    }
}
