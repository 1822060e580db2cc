/*
 * Creates an STRNetworkManager on the processor's context and worker, and wires its success and failure
 * callbacks to the processor's queue and product state. The success callback acts only when the
 * item the queue is processing is ProductFallbackUpdate. It parses the fallback product JSON,
 * stores the products grouped by productGroupId, applies them to any parsed card content and
 * finishes the step. The failure callback always reports the error, and it also sends a ParseFailed
 * analytics event when a WidgetData item was processing. Both callbacks read the processor's state
 * at response time, not when the request was sent.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager
import com.fentavio.storyly.coreinternal.data.model.FallbackProductData
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticsEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class NetworkManagerProvider(
    private val processor: SwipeCardProcessor
) : () -> STRNetworkManager {
    override fun invoke(): STRNetworkManager {
        val manager = STRNetworkManager(
            context = processor.context,
            dispatcher = processor.worker.value
        )

        manager.onNetworkResponseReady = { internalData ->
            STRLog.debug(message = "SwipeCard: Network response is ready for processing...")
            val activeItem = processor.queueManager.value.processing
            activeItem?.let {
                // Responses that arrive while another item type is processing fall into the empty
                // branch and do not finish that item.
                when (it.type) {
                    /** The product fallback response is processed here, then the step is finished. */
                    STRQueueItemType.ProductFallbackUpdate -> {
                        STRLog.debug(message = "SwipeCard: Starting to process product fallback data...")
                        // An empty token reports an error, and this step is not finished.
                        if (processor.config.placement.token.isEmpty()) {
                            processor.reportError("Please set token to a valid value. token is ${processor.config.placement.token}")
                        } else {
                            /**
                             * If there are already products available from Storyly server,
                             * use these, instead of product fallback data.
                             */
                            if (processor.productState.value.productGroups.value.isEmpty()) {
                                // A null response body and a decode that throws both give null,
                                // and both lead to the parse-failed report below.
                                val fallbackProductData = internalData.data?.let { data ->
                                    try {
                                        processor.json.value.decodeFromString(
                                            FallbackProductData.serializer(),
                                            data
                                        )
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                        null
                                    }
                                }

                                if (fallbackProductData == null) {
                                    processor.reportError(message = "Storyly product data parse failed")
                                } else {
                                    STRLog.debug("Successfully parsed product fallback data, product count: ${fallbackProductData.products?.size}")
                                    // Products are converted and then grouped by productGroupId.
                                    // For example, three products with group IDs A, A and B give
                                    // {A: two items, B: one item}.
                                    val productGroups = fallbackProductData.products
                                        ?.map { it.toSTRProductItem() }?.groupBy {
                                            it.productGroupId
                                        }
                                    // A response with no products list leaves the groups empty,
                                    // but the step still finishes.
                                    if (productGroups != null) {
                                        processor.productState.value.productGroups.value = productGroups
                                    }
                                    // Groups are applied only when card content has already been
                                    // parsed. ProductDataUpdate items also call applyProductGroups
                                    // on the card content.
                                    processor.cardContent.value?.let { data ->
                                        processor.productState.value.applyProductGroups(data)
                                    }
                                    processor.finishProcessing()
                                }
                            } else {
                                processor.finishProcessing()
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

        // Failures reach processor.reportError whatever the item type. For WidgetData, the
        // analytics payload is the message prefixed with "NetworkFailed:".
        manager.onNetworkResponseFail = { message ->
            if (processor.queueManager.value.processing?.type == STRQueueItemType.WidgetData) {
                processor.tracker.trackAsync(
                    request = SwipeCardAnalyticRequest(
                        event = SwipeCardAnalyticsEvent.ParseFailed,
                        customPayload = buildJsonObject {
                            put(
                                key = "error",
                                value = "NetworkFailed:$message"
                            )
                        }
                    )
                )
            }
            processor.reportError(message = message)
        }

        return manager
    }
}
