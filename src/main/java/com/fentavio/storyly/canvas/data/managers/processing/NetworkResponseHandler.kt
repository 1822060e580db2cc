/*
 * Turns a successful network response into product groups, but only while the current queue item
 * is a product fallback. It checks the token, skips decoding when groups already exist, and
 * decodes the JSON body. It then groups the products by product group id, stores them in the
 * shared product state and applies them to the current canvas data. Finally it advances the queue.
 * Responses that arrive for other operation types are ignored.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.network.InternalData
import com.fentavio.storyly.coreinternal.data.model.FallbackProductData

internal class NetworkResponseHandler(private val manager: ProcessingManager) : (InternalData) -> Unit {
    override fun invoke(networkResponse: InternalData) {
        STRLog.debug(message = "Canvas: Network response is ready for processing...")
        if (manager.queueManager.value.processing?.type?.getOperationType() == OperationType.ProductFallback) {
            STRLog.debug(message = "Canvas: Starting to process product fallback data...")
            // An empty token returns after reporting the error, without calling processQueue from
            // here.
            if (manager.config.placement.token.isEmpty()) {
                manager.reportError("Please set token to a valid value. token is ${manager.config.placement.token}")
                return
            }
            val productState = manager.productState.value
            // If groups were filled in meanwhile, the response is not needed and the queue moves
            // on without decoding it.
            if (productState.productGroups.value.isNotEmpty()) {
                manager.processQueue()
                return
            }
            // A null body and a decoding exception both leave fallbackProductData null, and that
            // null is reported below as a parse failure.
            val fallbackProductData: FallbackProductData? = networkResponse.data?.let {
                try {
                    manager.lazyResources.value.decodeFromString(FallbackProductData.serializer(), it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (fallbackProductData == null) {
                manager.reportError("Storyly product data parse failed")
                return
            }
            val size = fallbackProductData.products?.size

            STRLog.debug(message = "Successfully parsed product fallback data, product count: $size")

            // Products A and B in group g1 plus C in group g2 give the map g1 to [A, B] and g2 to
            // [C].
            val groupedProducts = fallbackProductData.products?.map {
                it.toSTRProductItem()
            }?.groupBy {
                it.productGroupId
            }

            // When the response has no products list, any existing groups stay as they were.
            if (groupedProducts != null) {
                productState.productGroups.value = groupedProducts
            }
            manager.canvasDataProperty.value?.let { productState.applyProductGroups(it) }
            manager.processQueue()
        }
    }
}
