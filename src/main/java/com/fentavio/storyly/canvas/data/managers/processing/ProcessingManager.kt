/*
 * Holds the canvas widget's processing state and drives its work queue. Widget data, source,
 * canvas data and typeface live in SyncProperty holders, and the product, font, network and JSON
 * helpers are built lazily. When an item finishes, processQueue reports to the state and data
 * listeners and then launches a QueueItemProcessor for the next item. reportError logs the
 * failure, then advances the queue as failed. Assigning config clears all cached state through
 * ConfigChangeObserver.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.canvas.config.CanvasWidgetConfig
import com.fentavio.storyly.canvas.data.managers.product.ProductManager
import com.fentavio.storyly.canvas.data.model.CanvasData
import com.fentavio.storyly.canvas.data.provider.ErrorHandler
import com.fentavio.storyly.canvas.data.provider.ResponseHandler
import com.fentavio.storyly.canvas.data.provider.UpdateDataHandler
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.STRQueueManager
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.util.SyncProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import com.fentavio.storyly.canvas.ui.CanvasJsonConfig

internal class ProcessingManager(
    internal val context: Context,
    config: CanvasWidgetConfig,
    internal val tracker: STRTracker
) {
    /**
     * Takes this manager while it is still being constructed. That works because the observer
     * touches the manager only on later config assignments, not at creation.
     */
    private val configObserver = ConfigChangeObserver(config, this)
    var config: STRWidgetConfig by configObserver

    /**
     * Shares the Default thread pool but lets at most one task run at a time. Being lazy, it isn't
     * created until scope is first used.
     */
    internal val lazyDefaults = lazy {
        Dispatchers.Default.limitedParallelism(1)
    }

    internal val scope = lazy {
        // SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope.
        // The one-at-a-time default dispatcher runs the coroutines in launch order, so widget data
        // stored by setData is in place before its queue item is processed.
        CoroutineScope(lazyDefaults.value + SupervisorJob())
    }
    internal val queueManager = lazy {
        STRQueueManager()
    }
    var errorListener: ErrorHandler? = null
    var dataListener: ResponseHandler? = null
    var stateListener: UpdateDataHandler? = null
    /**
     * Each of these four holders is reset to null whenever config is assigned.
     */
    internal val widgetDataProperty = SyncProperty<InternalWidgetData?>(null)
    internal val widgetSourceProperty = SyncProperty<InternalWidgetData?>(null)
    internal val canvasDataProperty = SyncProperty<CanvasData?>(null)
    internal val typefaceProperty = SyncProperty<Typeface?>(null)
    internal val productState = lazy {
        ProductManager()
    }
    internal val lazyUpdater = lazy(FontManagerFactory(this))
    internal val lazyTracker = lazy(NetworkManagerFactory(this))
    internal val lazyResources = lazy { Json(builderAction = CanvasJsonConfig) }
    /**
     * Passed unchanged to dataListener on every processQueue call; this class never changes it.
     */
    var updateCount: Long = 0L
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    // Reports the finished queue item to the listeners and starts the next one
    internal fun processQueue(isFailed: Boolean = false, isUpdated: Boolean = true) {
        // The finished item is read before removeAndFetch is called below.
        val current = queueManager.value.processing
        val currentQueue = current?.type

        if (currentQueue != null) {
            STRLog.debug("StorylyView will be updated: $isUpdated, failed: $isFailed, type: ${currentQueue.name}")

            // Builds a new CanvasData from the current fields, so listeners get a separate
            // top-level object. Its items and style still reference the same objects.
            val canvasData = canvasDataProperty.value?.let {
                CanvasData(
                    it.canvasId,
                    it.items,
                    it.title,
                    it.buttonText,
                    it.buttonUrl,
                    it.style
                )
            }
            // The size is null when no widget data has been stored, for example right after a
            // config change.
            stateListener?.invoke(
                canvasData,
                widgetDataProperty.value?.data?.size,
                currentQueue
            )
            dataListener?.invoke(
                canvasData,
                currentQueue,
                widgetSourceProperty.value?.source ?: ResponseDataSource.Local,
                updateCount
            )
        } else {
            STRLog.error("There should be a queue item in the queue")
        }
        // Runs even when no current item was found, so the queue keeps moving. The next item is
        // processed in a launched coroutine, so this call returns first.
        queueManager.value.removeAndFetch()?.let { item ->
            scope.value.launch { QueueItemProcessor(this, item, this@ProcessingManager).process() }
        } ?: STRLog.debug("There is no queue item left in queue to process")
    }

    fun reportError(message: String?) {
        // A null message skips logging and the listener, but the queue still advances as failed.
        if (message != null) {
            STRLog.error("Canvas: $message")
            val item = queueManager.value.processing
            // Only widget-data items reach errorListener; failures of other item types are just
            // logged.
            if (item?.type == STRQueueItemType.WidgetData) {
                errorListener?.invoke(message)
            }
        }
        processQueue(isFailed = true)
    }
}
