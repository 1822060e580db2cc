/*
 * Coordinates a banner widget's data pipeline around a queue of requests that are handled one at a
 * time. processQueueItem reads the item currently processing and deep-copies contentProperty. It
 * filters the copy, stores it in processedContentProperty and notifies the listeners. It then
 * removes the item and launches the next one in the processing scope. reportError logs a failure
 * and finishes the current item the same way. Assigning config goes through ConfigChangeObserver,
 * which clears product state and every data holder. Collaborators are held in Lazy instances and
 * built only when their value is first read.
 */
package com.fentavio.storyly.banner.data.managers.processing

import android.content.Context
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerCondition
import com.fentavio.storyly.banner.data.BannerData
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.DefaultJson
import com.fentavio.storyly.banner.data.managers.product.ProductStateManager
import com.fentavio.storyly.banner.data.provider.BannerUpdateSubscriber
import com.fentavio.storyly.banner.data.provider.GroupedItemsHandler
import com.fentavio.storyly.banner.data.provider.LoadFailHandler
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.util.SyncProperty
import kotlinx.coroutines.launch

/**
 * Processes the queued widget data items and passes the results to the listeners.
 */
@Suppress("DEPRECATION")
internal class WidgetProcessingManager(
    internal val context: Context,
    config: BannerWidgetConfig,
    internal val tracker: STRTracker
) {
    // Resets the cached state after changes made in the config
    private val configObserver = ConfigChangeObserver(config, this)
    /**
     * Reads return the last value assigned, starting with the constructor's config. Writes trigger
     * the observer reset.
     */
    internal var config: STRWidgetConfig? by configObserver

    internal val cacheLazy = lazy(DefaultDispatcherFactory.instance)
    // Scope the next queue items are launched in
    internal val scopeLazy = lazy(ProcessingScopeFactory(this))

    // Queue processing manager
    internal val queueManagerLazy = lazy(QueueManagerFactory.instance)

    // Notified with the error message of a failed widget data request
    var errorListener: LoadFailHandler? = null

    // Notified with the processed items of a successful update
    var dataListener: GroupedItemsHandler? = null

    // Notified with the processed widget data after each queue item
    var widgetListener: BannerUpdateSubscriber? = null

    // Synchronized holders for the received widget data
    val widgetDataProperty = SyncProperty<InternalWidgetData?>(null)
    val sourceProperty = SyncProperty<InternalWidgetData?>(null)

    // Synchronized holders for the received and the processed content
    val contentProperty = SyncProperty<BannerData?>(null)
    val processedContentProperty = SyncProperty<BannerData?>(null)

    internal val storageLazy = lazy(StorageManagerFactory(this))

    // User data filter
    internal val userFilterLazy = lazy(ProcessorFactory.instance)

    // Storage manager for the selected products
    internal val productStateLazy = lazy { ProductStateManager() }
    /**
     * ConfigChangeObserver reaches the product state through this getter.
     */
    internal val productStateManager: ProductStateManager
        get() = productStateLazy.value

    // Created without being kept
    init {
        lazy(FontManagerFactory(this))
    }

    internal val cleanupLazy = lazy(NetworkManagerFactory(this))

    // Reported to the data listener with each update
    internal var lastUpdateTime = 0L

    internal val sharedLazy = lazy(DefaultJson)

    /**
     * Logs the error and, while a widget data request is being processed, notifies [errorListener].
     *
     * Afterwards it finishes the current queue item as failed via [processQueueItem]
     */
    fun reportError(errorMessage: String?) {
        // A null message skips logging and listener notification, but the item is still finished
        // as failed below.
        errorMessage?.let {
            STRLog.error(it)

            queueManagerLazy.value.processing?.let {
                // Only WidgetData requests report load failures. Other item types are finished
                // without notifying errorListener.
                if (it.type == STRQueueItemType.WidgetData) {
                    errorListener?.invoke(errorMessage)
                }
            }
        }

        // Always runs, so the queue advances even for a null message. isUpdated keeps its default
        // of true.
        processQueueItem(true)
    }

    /**
     * Passes the result of the queue item being processed to the listeners,
     * then removes it from the queue and launches the next one if there is any.
     */
    internal fun processQueueItem(isFailed: Boolean = false, isUpdated: Boolean = true) {
        // The item being processed stays in the queue until removeAndFetch below.
        val queueItem = queueManagerLazy.value.processing
        var isProcessed = false

        if (queueItem != null) {
            // An item with a null type is handled like a missing one: no listener runs and an
            // error is logged.
            queueItem.type?.let { requestType ->
                STRLog.debug("StorylyView will be updated: $isUpdated, failed: $isFailed, type: ${requestType.name}")

                var processedWidgetData: BannerData? = null
                // With no content yet, processedWidgetData stays null and processedContentProperty
                // keeps its previous value.
                contentProperty.value?.let { data ->
                    // Copy BannerData so the conditions are not shared by reference
                    val copyData =
                        BannerData(
                            data.items.map { item ->
                                BannerItem(
                                    itemId = item.itemId,
                                    name = item.name,
                                    altText = item.altText,
                                    shareType = item.shareType,
                                    duration = item.duration,
                                    endDate = item.endDate,
                                    conditions = item.conditions?.map { itemConditions ->
                                        itemConditions.map { condition ->
                                            BannerCondition(
                                                groupId = condition.groupId,
                                                storyId = condition.storyId,
                                                interactiveId = condition.interactiveId,
                                                rule = condition.rule,
                                                interactiveType = condition.interactiveType,
                                            ).apply {
                                                // isSatisfied is not a constructor parameter, so it
                                                // is copied separately to keep each condition's
                                                // state.
                                                this.isSatisfied = condition.isSatisfied
                                            }
                                        }.toMutableList()
                                    }?.toMutableList() ?: mutableListOf(),
                                    previewUrl = item.previewUrl,
                                    userFields = item.userFields,
                                    rawData = item.rawData,
                                ).apply {
                                    // Mutable state outside the constructor is copied by
                                    // assignment. The attributes map, userFields list and
                                    // resolved media are the same objects as in the source item.

                                    this.index = item.index
                                    this.timestamp = item.timestamp
                                    this.isLocked = item.isLocked
                                    this.isHidden = item.isHidden
                                    this.attributes = item.attributes
                                    this.media = item.media

                                }
                            },
                            data.user,
                            data.style,
                            null,
                            data.raw
                        )

                    // Dropping the expired items
                    val filteredGroups = copyData.items
                        .filter { story ->
                            (story.endDate == null || story.endDate!! > System.currentTimeMillis())
                        }
                        .toMutableList()

                    // endDate is compared in epoch milliseconds with the current time. A null
                    // endDate never expires, and an item ending exactly now is dropped.
                    copyData.items = filteredGroups

                    // Indexes are assigned after dropping expired items but before removing hidden
                    // and locked ones, so gaps can remain. Example: unexpired A (hidden) and B get
                    // 0 and 1, and only B remains, with index 1.
                    copyData.items.forEachIndexed { index, item ->
                        item.index = index
                    }

                    // Keeping only the visible, unlocked and unexpired items
                    copyData.items = copyData.items.filter { item ->
                        !item.isHidden && !item.isLocked && (item.endDate == null || item.endDate!! > System.currentTimeMillis())
                    }

                    // Filtering replaced only the copy's item list, so the content in
                    // contentProperty keeps all of its items.
                    processedContentProperty.value = copyData
                    processedWidgetData = copyData
                }

                // Notify with the processed data and the widget size
                widgetListener?.invoke(processedWidgetData, widgetDataProperty.value?.data?.size, requestType)

                // Only successful updates reach the data listener
                dataListener?.let { listener ->
                    if (!isFailed) {
                        // Failed items never reach this listener. A missing content yields an
                        // empty list, a missing source yields Local, and lastUpdateTime starts at
                        // 0.
                        listener.invoke(
                            processedWidgetData?.items ?: emptyList(),
                            requestType,
                            sourceProperty.value?.source ?: ResponseDataSource.Local,
                            lastUpdateTime
                        )
                    }
                }

                // Set only once an item with a non-null type has been handled.
                isProcessed = true
            }
        }

        // This part is only for protection purposes
        if (!isProcessed) {
            // Reached when no item is processing or its type is null. The queue is still advanced
            // below.
            STRLog.error("There should be a queue item in the queue")
        }

        // Removing the current job as we are finished processing it
        val nextItem = queueManagerLazy.value.removeAndFetch()
        // Launching the next job if there is one
        nextItem?.let {
            // The next item runs in a new coroutine, so this call returns before it is handled,
            // and its job is created inside that coroutine.
            scopeLazy.value.launch {
                ProcessQueueItemJob(queue = it, manager = this@WidgetProcessingManager).run()
            }

        } ?: run {
            STRLog.debug("There is no queue item left in queue to process")
        }
    }
}
