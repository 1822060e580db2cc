/*
 * Turns the raw widget response into the story groups the feed shows, then hands them to
 * callbacks. Work arrives as queue items that run one at a time on a single-thread dispatcher.
 * processQueue finishes the current item: it rebuilds processedWidgetData from rawWidgetData,
 * reports the result through metadataCallback and responseCallback, then removes the item and
 * launches the next one. notifyError ends an item the same way but marks it as failed. Shared
 * state lives in SyncProperty holders and in lazily created helpers, several of which take this
 * manager as their owner.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import android.content.Context
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemStatus
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.STRQueueManager
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.util.SyncProperty
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyWidgetData
import com.fentavio.storyly.videofeed.data.managers.product.ProductStateManager
import com.fentavio.storyly.videofeed.data.managers.storage.SeenStateStatusStorage
import com.fentavio.storyly.videofeed.data.provider.HandleGroupResponseLambda
import com.fentavio.storyly.videofeed.data.provider.LoadFailLambda
import com.fentavio.storyly.videofeed.data.provider.UpdateDataLambda
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import java.util.concurrent.Executors
import kotlin.properties.Delegates

internal class DataProcessingManager(
    val context: Context,
    config: VideoFeedConfig,
    val tracker: STRTracker,
) {
    /**
     * Each assignment resets the products, the widget data and the conditions (WidgetConfigObserver);
     * the VideoFeedConfig passed in is kept under its STRWidgetConfig type.
     */
    var config: STRWidgetConfig by WidgetConfigObserver(config, this)

    /**
     * One thread backs coroutineScope, so queue items launched through it run one at a time in
     * launch order.
     */
    val dispatcher by lazy { Executors.newSingleThreadExecutor().asCoroutineDispatcher() }
    val coroutineScope: CoroutineScope by lazy { CoroutineScope(dispatcher) }
    val queueManager by lazy { STRQueueManager() }

    var failCallback: LoadFailLambda? = null
    var responseCallback: HandleGroupResponseLambda? = null
    var metadataCallback: UpdateDataLambda? = null

    /**
     * processQueue reads its input from rawWidgetData and stores its last output in
     * processedWidgetData; it reads only the data size of widgetData and the source of
     * responseData, both for the callbacks.
     */
    val widgetData = SyncProperty<InternalWidgetData?>(null)
    val responseData = SyncProperty<InternalWidgetData?>(null)
    val rawWidgetData = SyncProperty<StorylyWidgetData?>(null)
    val processedWidgetData = SyncProperty<StorylyWidgetData?>(null)
    val seenStateStorage by lazy { SeenStateStatusStorage(context) }
    val productStateManager by lazy { ProductStateManager() }
    val storageManager by lazy(StorageManagerProvider(this))
    val nudgeManager by lazy { NudgeManager() }
    val conditionalManager = lazy(ConditionalManagerProvider(this))
    val networkManager by lazy(NetworkManagerProvider(this))
    val fontManager by lazy(FontManagerProvider(this))
    val processingSyncState = lazy(MetadataReadyHandler)

    /**
     * Passed unchanged to responseCallback with each response.
     */
    var lastTimestamp: Long = 0

    val json: Json by lazy { Json(builderAction = JsonConfigurator) }

    /**
     * Set when a product fallback answer changed the known products; read when that queue item
     * ends and cleared when the next one is queued.
     */
    @Volatile
    var webProductsUpdated = false

    /**
     * Keeps the widget's content for the next WidgetData item.
     */
    fun loadWidgetData(data: InternalWidgetData) {
        // On the queue's scope, so it lands after a config reset launched before it.
        coroutineScope.launch { WidgetDataLoadJob(this@DataProcessingManager, data).run() }
    }

    /**
     * Queues an item of the given type (nothing while the placement has no token). The update
     * runs with a GroupingProcessor when the item starts, and onProcessed gets, when the item
     * ends, whether a product fallback changed the known products.
     */
    fun enqueue(
        type: STRQueueItemType,
        update: (GroupingProcessor.() -> Unit)?,
        onProcessed: (Boolean) -> Unit,
    ) {
        coroutineScope.launch {
            if (config.placement.token.isEmpty()) return@launch
            val item = queueManager.add(
                STRQueueItem(
                    status = STRQueueItemStatus.InQueue,
                    type = type,
                    onStart = {
                        webProductsUpdated = false
                        update?.invoke(GroupingProcessor(this@DataProcessingManager))
                    },
                    onEnd = { onProcessed(webProductsUpdated) }
                )
            ) ?: return@launch
            QueueProcessingHelper(item, this@DataProcessingManager)()
        }
    }

    init {
        // Seen states are loaded on an IO thread in a separate scope, so this read is not ordered
        // with queue processing.
        CoroutineScope(Dispatchers.IO + CoroutineName("tll_thread")).launch {
            seenStateStorage.preferences.value
        }
    }

    fun processQueue(
        failed: Boolean = false,
    ) {
        // The data is processed only when an item is marked as processing; the queue is advanced
        // below either way.
        queueManager.processing?.type?.let { type ->
            STRLog.debug("StorylyView will be updated: true, failed: $failed, type: ${type.name}")
            // This is null when no raw data is set; processedWidgetData then keeps its old value
            // and the callbacks get null or an empty list.
            val processedData = rawWidgetData.value?.let { storylyWidgetData ->
                val filteredGroups = storylyWidgetData.groupItems
                    .map { it.copy() }
                    .map { group ->
                        group.apply {
                            stories = stories
                                .filter { story ->
                                    story.endDate?.run {
                                        // A story whose endDate is already past is dropped; a null
                                        // endDate keeps the story.
                                        this > System.currentTimeMillis()
                                    } ?: true
                                }.toMutableList()
                        }
                    }
                    .map { storyGroup ->
                        storyGroup.apply {
                            stories = stories.filter { story ->
                                !story.isExcluded
                            }.toMutableList()
                        }
                    }
                    .mapIndexed { index, storyGroup ->
                        storyGroup.position = index
                        // The position is set before groups are filtered out below, so it also
                        // counts hidden, empty and nudge groups.
                        storyGroup
                    }
                val groups = ArrayList(filteredGroups)
                StorylyWidgetData(
                    groups,
                    storylyWidgetData.layoutConfig,
                    null,
                    style = storylyWidgetData.style,
                    options = storylyWidgetData.options,
                    rawJson = storylyWidgetData.rawJson
                ).apply {
                    // A group survives only if it has stories, is not hidden, and has at least one
                    // enabled story while the group's own endDate is null or in the future.
                    groupItems = groupItems.filter { item ->
                        item.stories.isNotEmpty() && !item.isHidden && item.stories.any { story ->
                            story.enabled && (item.endDate?.let { it > System.currentTimeMillis() } ?: true)
                        }
                    }
                    // Nudge groups are taken from the already filtered list and published to
                    // nudgeManager before they are removed from groupItems below.
                    nudgeManager.nudgeData = StorylyNudgeData(
                        storylyWidgetData.options,
                        groupItems.filter { item ->
                            item.nudge
                        }.toCollection(ArrayList())
                    )
                    groupItems = groupItems.filter { item ->
                        !item.nudge
                    }
                    // Seen keys are "<groupId>_<storyId>" with an optional "_<suffix>"
                    seenStateStorage.preferences.value.all.let { seenStates ->
                        groupItems.forEach { storyGroup ->
                            storyGroup.stories.forEach { story ->
                                val value = seenStates[storyGroup.groupId + "_" + story.storyId + (storyGroup.lazyDelegate.value?.run { "_$this" } ?: "")]
                                // Example: group g1, story s2 and suffix v give the key g1_s2_v;
                                // without a suffix the key is g1_s2. A missing or non-Boolean
                                // value counts as unseen.
                                story.seen = value as? Boolean ?: false
                            }
                            // Runs after every story in the group has its seen flag set.
                            storyGroup.updateAllSeen()
                        }
                    }
                    // Pinned groups come first, then groups are ordered by their old position, and
                    // positions are rewritten as 0 to n-1; for example, old positions 4, 9 and 12
                    // become 0, 1 and 2.
                    groupItems = groupItems.sortedWith(compareBy({ !it.pinned }, StorylyGroupItem::position))
                        .mapIndexed { position, storylyGroupItem ->
                            storylyGroupItem.position = position
                            storylyGroupItem
                        }
                }
            }?.also { data ->
                processedWidgetData.value = data
            }

            // Called even when the item failed or no processed data exists.
            metadataCallback?.invoke(processedData, widgetData.value?.data?.size, type)

            // Failed items and seen-state updates produce no response; a missing responseData
            // reports its source as Local.
            if (!failed && type != STRQueueItemType.SeenStateUpdate) {
                responseCallback?.invoke(
                    processedData?.groupItems ?: emptyList(),
                    type,
                    responseData.value?.source ?: ResponseDataSource.Local,
                    lastTimestamp
                )
            }
        } ?: run {
            // Nothing is processed or reported in this case, but the queue is still advanced
            // below.
            STRLog.error("There should be a queue item in the queue")
        }

        // This runs whether or not an item was processing; the next item is removed and fetched
        // here and its helper is started on the single-thread scope.
        queueManager.removeAndFetch()?.let { item ->
            coroutineScope.launch {
                QueueProcessingHelper(item, this@DataProcessingManager)()
            }
        } ?: run {
            STRLog.debug("There is no queue item left in queue to process")
        }
    }

    fun notifyError(
        er: String?,
    ) {
        er?.let { error ->
            STRLog.error(error)
            // Only a failure while widget data is being processed reaches failCallback; a null
            // message skips both the logging and the callback.
            if (queueManager.processing?.type == STRQueueItemType.WidgetData) {
                failCallback?.onLoadFail(error)
            }
        }
        // The queue still advances, and failed = true keeps responseCallback from firing;
        // metadataCallback is still called.
        processQueue(failed = true)
    }

    /**
     * Does nothing unless group and item are both non-null and the group has products.
     */
    fun updateStoryProducts(group: StorylyGroupItem?, item: StorylyItem?) {
        val productManager = productStateManager
        item?.let { storyItem ->
            group?.let { group ->
                if (!group.products.isNullOrEmpty()) {
                    storyItem.parsedFeedLazy.value?.let { media ->
                        media.layers.forEach {
                            it.storylyProductLayerItem?.let { productLayerItem ->
                                val items = productManager.productMap.value
                                // wishlistItems is copied to a list once for each product layer,
                                // while items is read directly.
                                val wishlistItems = productManager.fallbackIds.value.toList()
                                // Each key of the layer's products map names a product group and a
                                // product; its entry is replaced with that group's full product
                                // list.
                                productLayerItem.products.keys.forEach { information ->
                                    items[information.productGroupId]?.toMutableList()?.let { productList ->
                                        productList.forEach { product ->
                                            product.wishlist = wishlistItems.contains(product.productId)
                                        }
                                        // The product matching the layer's product goes first
                                        val index = productList.indexOfFirst { product ->
                                            product.productId == information.productId
                                        }
                                        // Example: the list A, B, C with productId B becomes B, A,
                                        // C; if no product matches, the order is kept.
                                        if (index != -1) {
                                            productList.add(0, productList.removeAt(index))
                                        }
                                        // The list is a new copy, but its products are the same
                                        // objects held in productItems, so their wishlist flags
                                        // change there too.
                                        productLayerItem.products[information] = productList
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
