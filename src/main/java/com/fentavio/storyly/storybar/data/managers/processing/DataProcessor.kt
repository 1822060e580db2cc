/*
 * Runs data-processing requests one at a time through a queue and turns the raw story group state
 * into the list shown in the story bar. requestDataProcessing enqueues an item on the IO scope and
 * only starts it once it becomes the queue's current item. processQueue then builds the result and
 * asks the queue for the next item. The build deep-copies storyGroupsState, drops expired,
 * excluded, hidden and inactive content, hands nudge groups to the nudge manager, restores seen
 * flags from stored preferences and sorts. The result is kept in storyGroupsData and sent to the
 * listeners, and onError finishes the current item as failed.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import android.content.Context

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.STRQueueManager
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.coreinternal.util.SyncProperty
import com.fentavio.storyly.retailmedia.model.contentHash
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.WidgetData2
import com.fentavio.storyly.storybar.data.managers.conditional.ConditionalDataManager
import com.fentavio.storyly.storybar.data.managers.processing.StorageCreator
import com.fentavio.storyly.storybar.data.provider.WidgetDataFailListener
import com.fentavio.storyly.storybar.ui.model.StoryGroupType

import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager
import com.fentavio.storyly.coreinternal.util.font.FontManager
import com.fentavio.storyly.storybar.data.managers.product.ProductLayerBinder
import com.fentavio.storyly.storybar.data.managers.product.ProductStore
import com.fentavio.storyly.storybar.data.managers.storage.StorageManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * DataProcessor runs the queued data requests one after another, prepares
 * the story groups for display and passes them to its listeners.
 */
internal class DataProcessor(val context: Context,
                             config: StoryBarConfig,
                             val tracker: STRTracker
) {

    var config: STRWidgetConfig by ConfigObservableProperty(config, this)

    fun getConfig(): StoryBarConfig = config as StoryBarConfig

    val dispatcher: Lazy<CoroutineDispatcher> = lazy { Dispatchers.IO }

    val json: Lazy<Json> = lazy { Json { ignoreUnknownKeys = true; coerceInputValues = true; isLenient = true } }

    val dataMapper: Lazy<WidgetUserDataBinder> = lazy { WidgetUserDataBinder }

    val productStore: Lazy<ProductStore> = lazy { ProductStore() }

    val networkManager: Lazy<STRNetworkManager> = lazy(NetworkManagerFactory(this))

    val fontManager: Lazy<FontManager> = lazy(FontManagerCreator(this))

    /**
     * Widget data as handed over by the provider, read by the WidgetData item.
     */
    val receivedWidgetData: SyncProperty<InternalWidgetData?> = SyncProperty(null)

    // Coroutine scope used for processing queue items
    private val scope: Lazy<CoroutineScope> = lazy {
        // Created on first use with the IO dispatcher, so both request handling and the launch of
        // the next queue item run off the main thread.
        CoroutineScope(Dispatchers.IO + CoroutineName("tll_thread"))
    }

    /**
     * processQueue reads its processing item to know what is running and calls removeAndFetch to
     * move on to the next one.
     */
    val queueManager: Lazy<STRQueueManager> = lazy { STRQueueManager() }

    /**
     * Notified by onError only when the error message is non-null and the failing item is of type
     * WidgetData.
     */
    var widgetDataFailListener: WidgetDataFailListener? = null

    /**
     * Called only for items that did not fail and are not SeenStateUpdate, with the sorted
     * non-nudge groups (empty when there is no state), the source of previousWidgetData (Local
     * when absent) and lastUpdateTime.
     */
    var widgetDataListener: ((
        stories: List<StoryGroupItem>,
        processType : STRQueueItemType,
        source: ResponseDataSource,
        requestLocalResponsePairTime: Long) -> Unit)? = null

    /**
     * Called for every finished item, failed or not, with the processed data (null when
     * storyGroupsState is null) and the size from widgetData.
     */
    var storyGroupsUpdateListener: ((
        stories: WidgetData2?,
        size: WidgetSizeData?,
        processType: STRQueueItemType) -> Unit)? = null

    // Widget data as received
    val widgetData: SyncProperty<InternalWidgetData?> = SyncProperty<InternalWidgetData?>(null)

    /**
     * Supplies the response source given to widgetDataListener; processQueue falls back to Local
     * when this is null.
     */
    internal val previousWidgetData: SyncProperty<InternalWidgetData?> = SyncProperty<InternalWidgetData?>(null)

    // Story groups before processing
    val storyGroupsState: SyncProperty<WidgetData2?> = SyncProperty<WidgetData2?>(null)

    // Stores the processed data in its final state
    val storyGroupsData: SyncProperty<WidgetData2?> =
        SyncProperty(null)

    val storageManager: Lazy<StorageManager> = lazy(StorageCreator(this))

    val conditionalManager: Lazy<ConditionalDataManager> = lazy(ConditionalCreator(this))

    val nudgeManager: Lazy<NudgeManager> = lazy {
        NudgeManager()
    }

    val retailMediaManager: Lazy<RetailMediaWidgetManager> = lazy {
        RetailMediaWidgetManager(context)
    }

    /**
     * Passed as the last argument of widgetDataListener.
     */
    var lastUpdateTime = 0L

    init {
        // A retail media update re-runs processing as a SeenStateUpdate, so the groups are rebuilt
        // and the view refreshed without firing widgetDataListener.
        retailMediaManager.value.updateListener = { requestDataProcessing(STRQueueItemType.SeenStateUpdate) }
        retailMediaManager.value.errorListener = { message -> STRLog.error(message) }
        // Prepare the seen state storage off the main thread
        CoroutineScope(Dispatchers.IO + CoroutineName("tll_thread")).launch {
            // Reading value builds the lazy StorageCreator early; with lazy's default
            // synchronization, processQueue either waits for this instance or reuses it.
            storageManager.value
        }
    }

    fun requestDataProcessing(type: STRQueueItemType, request: ProcessingRequest? = null) {
        STRLog.debug("Data processing requested, type: ${type.name}")
        scope.value.launch {
            val queueItem = STRQueueItem(type = type, onStart = request?.let { { it() } })
            queueManager.value.add(queueItem)
            // Only the item that has become the current one is started here, which keeps items
            // strictly sequential while another item is still running.
            if (queueManager.value.processing == queueItem) {
                processItem(queueItem)
            }
        }
    }

    private fun processItem(item: STRQueueItem) {
        STRLog.debug("Processing queue item, type: ${item.type.name}")
        scope.value.launch { processQueueItem(item, this@DataProcessor) }
    }

    /**
     * Needs a current item: it builds the display data, notifies the listeners, then removes the
     * current item and launches the next one. Passing failed as true suppresses
     * widgetDataListener.
     */
    fun processQueue(failed: Boolean = false, updateView: Boolean = true) {
        val currentType = queueManager.value.processing?.type
        if (currentType == null) {
            // The item being processed is only removed here, so this should never happen
            STRLog.error("There should be a queue item in the queue")
        } else {
            STRLog.debug("StorylyView will be updated: $updateView, failed: $failed, type: ${currentType.name}")
            // Works on deep copies, so filtering and seen flags never alter storyGroupsState and
            // each request reprocesses from the unchanged state.
            val updatedStoryGroups = storyGroupsState.value?.let { value ->
                val groups = value.storyGroups.map { it.deepCopy() }
                val processed = WidgetData2(groups, value.settings, null, value.style, value.nudgeSettings, value.payload)

                groups.forEachIndexed { index, storyGroupItem ->
                    // Filter expired stories
                    storyGroupItem.stories = storyGroupItem.stories.filterNot {
                        val expireTime = it.expireTime
                        // A story whose expireTime equals the current time already counts as
                        // expired, and a null expireTime never expires.
                        expireTime != null && expireTime <= System.currentTimeMillis()
                    }.toMutableList()
                    // Filter not eligible stories; a sponsored story shows only once retail
                    // media has been claimed for it
                    val list = storyGroupItem.stories.filter {
                        !it.isExcluded && !it.isHidden &&
                            (!SponsoredGroupFilter(storyGroupItem) || it.retailMediaItem != null)
                    }
                    storyGroupItem.stories = list.toMutableList()
                    // index keeps the position in the incoming order and is the last sort key
                    // below.
                    storyGroupItem.index = index
                    ProductLayerBinder(productStore.value)(storyGroupItem)
                    // Retrieve name from translations if possible
                    // If not exist then get from story group items
                    storyGroupItem.title =
                        storyGroupItem.localizedTitles?.get(config.placement.language) ?: storyGroupItem.title ?: storyGroupItem.defaultTitle
                }

                // Keep groups that have an active story and have not ended
                processed.storyGroups = processed.storyGroups.filter {
                    // A group is kept only when it is not hidden, still has stories with at least
                    // one active, and its endTime is absent or still ahead; for example, endTime
                    // 1000 checked at time 1000 drops the group.
                    val endTime = it.endTime
                    it.stories.isNotEmpty() && !it.isHidden &&
                        it.stories.any { storyItem -> storyItem.isActive } &&
                        (endTime == null || endTime > System.currentTimeMillis())
                }

                // Nudge groups are handed over as separate deep copies before they are removed
                // from the bar list, so later steps here cannot change the nudge data.
                nudgeManager.value.nudgeData = NudgeData(
                    value.nudgeSettings,
                    processed.storyGroups.filter { it.isNudge }.map { it.deepCopy() })

                // Filter nudge groups and leave only other groups
                processed.storyGroups = processed.storyGroups.filter { !it.isNudge }

                // Restore seen states from storage
                val storage = storageManager.value
                val storyGroupItems = processed.storyGroups
                val allPreferences = storage.preferences.value.all
                for (group in storyGroupItems) {
                    // Seen keys are groupId_storyId, plus _suffix when the group has one; group
                    // g1, story s2 and suffix a give g1_s2_a.
                    val suffix = group.seenKeySuffix.value?.let { "_$it" }
                    for (story in group.stories) {
                        var key = "${group.id}_${story.id}"
                        if (suffix != null) {
                            key += suffix
                        }
                        // Sponsored stories skip the id key; without a retail media item or hash,
                        // their seen flag keeps whatever the deep copy held.
                        if (group.type == StoryGroupType.Sponsored) {
                            // Sponsored stories are stored by the hash of their content
                            story.retailMediaItem?.contentHash()?.let { hash ->
                                story.isSeen = allPreferences[hash] as? Boolean ?: false
                            }
                            continue
                        }
                        // A missing or non-Boolean preference value reads as unseen.
                        story.isSeen = allPreferences[key] as? Boolean ?: false
                    }
                    // A group counts as seen when none of its active stories is unseen; unseen
                    // inactive stories are ignored.
                    group.isSeen = group.stories.indexOfFirst { !it.isSeen && it.isActive } == -1
                }
                processed.storyGroups = storyGroupItems

                // Sort final story groups
                val sorted = processed.storyGroups.sortedWith(
                    compareBy({ it.isSeen }, { it.type }, { it.index })
                )
                // Unseen groups sort first (false before true), then by type, then by index, and
                // order stores the final position; seen A at index 0 and unseen B at index 1 of
                // the same type get B order 0 and A order 1.
                sorted.forEachIndexed { index, group ->
                    group.order = index
                }
                processed.storyGroups = sorted
                // Keeps the last result after this method returns; reset2 clears it.
                storyGroupsData.value = processed
                processed
            }

            // Fires even for failed items and SeenStateUpdate, so the view is told about every
            // finished item.
            storyGroupsUpdateListener?.invoke(updatedStoryGroups,
                widgetData.value?.data?.size, currentType)

            // Update if only new data is fetched
            val storyGroupsUpdate = widgetDataListener
            if (!failed && currentType != STRQueueItemType.SeenStateUpdate && storyGroupsUpdate != null) {
                val groups = updatedStoryGroups?.storyGroups ?: emptyList()
                val source = previousWidgetData.value?.source ?: ResponseDataSource.Local
                storyGroupsUpdate(groups, currentType, source, lastUpdateTime)
            }
        }

        // Removing the finished item is what lets the next request run, since
        // requestDataProcessing only starts an item that is current; without this call the queue
        // would stall.
        val nextItem = queueManager.value.removeAndFetch()
        if (nextItem != null) {
            scope.value.launch {
                processItem(nextItem)
            }
        } else {
            STRLog.debug("There is no queue item left in queue to process")
        }
    }

    /**
     * Logs the error and reports WidgetData failures, then still finishes the current item as
     * failed so later requests are not blocked; a null error skips both the log and the listener.
     */
    fun onError(error: String?) {
        if (error != null) {
            STRLog.error(error)
            val type = queueManager.value.processing?.type

            if (type == STRQueueItemType.WidgetData) {
                widgetDataFailListener?.onFail(error)
            }
        }

        processQueue(failed = true)
    }

    /**
     * Clears the processed and raw group state, nudge data, conditional map and retail media
     * state; widgetData, previousWidgetData and the queue stay as they are, and no listener is
     * notified.
     */
    fun reset() {
        storyGroupsState.value = null
        storyGroupsData.value = null
        nudgeManager.value.nudgeData = null
        conditionalManager.value.conditionalStates.value = LinkedHashMap()
        retailMediaManager.value.reset()
    }
}
