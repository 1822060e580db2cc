/*
 * Holds the shared state of a swipe card widget and moves its work queue forward one item at a
 * time. Config changes go through ConfigObserver, which wipes widget data, content and errors,
 * while lazily built helpers supply storage, the coroutine scope, the queue, product state and
 * network pieces. When an item ends, finishProcessing reports the current card content to the size
 * and processing callbacks, then takes the next queue item and runs it in a QueueItemProcessor on
 * the scope. reportError logs and forwards an error before ending the item as failed.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import android.content.Context
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.STRQueueManager
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.util.SyncProperty
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.data.managers.product.ProductGroupAssigner
import com.fentavio.storyly.swipecard.data.model.SwipeCardData
import com.fentavio.storyly.swipecard.data.provider.FallbackUpdateAction
import com.fentavio.storyly.swipecard.data.provider.LoadFailureHandler
import com.fentavio.storyly.swipecard.data.provider.UpdateDataAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SwipeCardProcessor(
    val context: Context,
    config: SwipeCardWidgetConfig,
    val tracker: STRTracker
) {
    val json = lazy(StorageProvider)

    private val configObserver = ConfigObserver(config, this)
    var config: STRWidgetConfig by configObserver

    val scope: Lazy<CoroutineScope> = lazy(ScopeProvider(this))

    var errorCallback: LoadFailureHandler? = null
    var processingCallback: FallbackUpdateAction? = null
    var sizeCallback: UpdateDataAction? = null

    val widgetData = SyncProperty<InternalWidgetData?>(null)
    val widgetSource = SyncProperty<InternalWidgetData?>(null)

    val cardContent = SyncProperty<SwipeCardData?>(null)
    val cachedContent = SyncProperty<SwipeCardData?>(null)
    val lastError = SyncProperty<String?>(null)

    val queueManager: Lazy<STRQueueManager> = lazy(QueueManagerProvider)
    val productState: Lazy<ProductGroupAssigner> = lazy(ProductStateProvider)

    val fontManager = lazy(FontManagerProvider(this))
    val networkManager = lazy(NetworkManagerProvider(this))
    /**
     * Passed unchanged to processingCallback; nothing in this class changes it.
     */
    var updateSequence: Long = 0L

    val worker = lazy(DependencyProvider)

    fun reportError(message: String?) {
        // Only errors raised while a WidgetData item is in progress reach errorCallback; a null
        // message skips logging, but the item still ends as failed.
        message?.also {
            STRLog.error("SwipeCard: $message")
            if (queueManager.value.processing?.type == STRQueueItemType.WidgetData) {
                errorCallback?.handleError(message)
            }
        }
        finishProcessing(true)
    }

    fun finishProcessing(failed: Boolean = false, updateCallback: Boolean = true) {
        val processingItem = queueManager.value.processing
        val itemType = processingItem?.type
        val finishing = processingItem != null
        // With no item in progress, the callbacks are skipped, but the queue is still advanced
        // below.
        if (finishing && itemType != null) {
            STRLog.debug(
                "StorylyView will be updated: $updateCallback, failed: $failed, type: ${
                    itemType.name
                }"
            )
            val cardContent = cardContent.value?.copy() // clone the current model
            sizeCallback?.invoke(
                cardContent,
                widgetData.value?.data?.size,
                itemType
            )
            processingCallback?.invoke(
                cardContent,
                itemType,
                widgetSource.value?.source ?: ResponseDataSource.Local,
                updateSequence
            )
        } else {
            STRLog.error("There should be a queue item in the queue")
        }
        // The item returned by removeAndFetch is processed in a new coroutine, so this method
        // returns without waiting for it; a null result ends the chain with a debug log.
        queueManager.value.removeAndFetch()?.also {
            scope.value.launch {
                QueueItemProcessor(
                    it, this@SwipeCardProcessor
                )()
            }
        } ?: run {
            STRLog.debug("There is no queue item left in queue to process")
        }
    }
}
