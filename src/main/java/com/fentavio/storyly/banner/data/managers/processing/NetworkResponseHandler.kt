/*
 * Handles a successful network response for the widget processor, and acts only while a
 * ProductFallbackUpdate item is being processed.
 It parses the body as FallbackProductData, groups the
 * products by group id into the filter's productMap, refreshes the selection against the current
 * content items and moves the queue on with processQueueItem(). If products were already loaded,
 * it moves on without parsing. A parse failure or an empty token ends in reportError instead.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.InternalData
import com.fentavio.storyly.coreinternal.data.model.FallbackProductData

internal class NetworkResponseHandler(
    private val processor: WidgetProcessingManager
) : (InternalData) -> Unit {
    override fun invoke(data: InternalData) {
        STRLog.debug(
            "Network response is ready for processing..."
        )
        val processing = processor.queueManagerLazy.value.processing
        if (processing?.type == STRQueueItemType.ProductFallbackUpdate) {
            STRLog.debug(
                "Starting to process product fallback data..."
            )
            if (processor.config!!.placement.token.isEmpty()) {
                processor.reportError(
                    "Please set token to a valid value. token is " + processor.config!!.placement.token
                )
            } else if (processor.productStateLazy.value.productMap.value.isEmpty()) {
                // A null body and a decode exception both leave productData null, which is
                // reported below.
                val productData = data.data?.let {
                    try {
                        processor.sharedLazy.value.decodeFromString(
                            FallbackProductData.serializer(),
                            it
                        )
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        null
                    }
                }
                if (productData == null) {
                    processor.reportError("Storyly product data parse failed")
                } else {
                    STRLog.debug(
                        "Successfully parsed product fallback data, product count: " + productData.products?.size
                    )
                    val groupBy = productData.products?.map { it.toSTRProductItem() }
                    // For example, items with group ids g1, g1 and g2 give {g1: [two items], g2:
                    // [one item]}.
                    val productGroups = groupBy?.groupBy { it.productGroupId }

                    val filterManager = processor.productStateLazy.value
                    // A response with no products list leaves the existing map untouched but still
                    // refreshes and advances.
                    if (productGroups != null) {
                        filterManager.productMap.value = productGroups
                    }
                    processor.productStateLazy.value.refreshSelection(
                        processor.contentProperty.value?.items
                    )
                    processor.processQueueItem()
                }
            } else {
                processor.processQueueItem()
            }
        }
    }
}
