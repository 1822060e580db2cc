/*
 * Drives VideoFeedDataProvider as a placement would, against a LocalHttpServer. Each load gets a
 * config whose placement, analytics and product URLs point at that server, then one or more
 * widgets whose w_content is an edited copy of the stub's. Loads and failures arrive through the
 * provider's listener, and analytics posts are read back from what the server received.
 * awaitOnMain waits for these asynchronous results. Each Run is closed by use{}, which shuts its
 * server.
 */
package com.fentavio.storyly.videofeed

import android.content.Context
import android.os.SystemClock
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.managers.storage.SeenStateStatusStorage
import com.fentavio.storyly.videofeed.data.VideoFeedDataPayload
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.ui.model.FeedType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The video feed's data job through its provider: w_content in, onLoad with the groups out. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * ignoreUnknownKeys lets stub keys that the models lack be skipped instead of failing
     * decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The first widget object of the stub file. Every content below replaces only its w_content.
     */
    private val sample = json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText())
        .jsonObject["widgets"]!!.jsonArray[0].jsonObject

    /**
     * Pairs a run's server with its provider so use{} closes the server when the test's block
     * ends. loads and fails are filled by the listener set in load.
     */
    private class Run(val server: LocalHttpServer, val provider: VideoFeedDataProvider) : AutoCloseable {
        val loads = mutableListOf<VideoFeedDataPayload>()
        val fails = mutableListOf<String>()
        /** Event type and request type (r_t) of each analytics post, e.g. "LoadCompleted:WidgetData". */
        val tracked get() = server.received.filter { it.path == "/analytics/videofeed" }.map {
            // The server's posts are parsed again on each read of tracked, so it lists only the
            // posts received so far.
            val payload = Json.parseToJsonElement(it.body).jsonObject["payload"]!!.jsonObject
            // A payload without r_t yields an empty suffix, as in "OnScreen:".
            payload["event_type"]!!.jsonPrimitive.content + ":" + (payload["r_t"]?.jsonPrimitive?.content ?: "")
        }
        override fun close() = server.close()
    }

    /** A provider set up as the placement sets it up, then given [contents] in turn. */
    private fun load(vararg contents: JsonObject, userData: Map<String, String> = emptyMap()): Run {
        // A fresh server per load keeps one run's analytics posts apart from another's.
        val server = LocalHttpServer()
        val provider = VideoFeedDataProvider(context, STRWidgetRuleManager())
        val run = Run(server, provider)
        // The listener is set before any content is given. The cast means a payload of any other
        // type would throw inside onLoad.
        provider.listener = object : STRDataProviderListener {
            override fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) { run.loads += payload as VideoFeedDataPayload }
            override fun onLoadFail(message: String) { run.fails += message }
        }
        // {token} becomes the placement's token: with "videofeed", analytics posts arrive at
        // "/analytics/videofeed", the path tracked filters on.
        provider.config = VideoFeedConfig(
            STRPlacementConfig.Builder().setUserData(userData).setNetworkConfig(
                STRNetworkConfig("${server.url}/placement/{token}", "${server.url}/analytics/{token}", "${server.url}/product/{token}")
            ).build("videofeed")
        )
        // Contents are given in order, each as network data built from a copy of the sample with
        // its w_content replaced.
        contents.forEach { content ->
            val widget = JsonObject(sample + ("w_content" to content))
            provider.setData(InternalWidgetData(json.decodeFromJsonElement(STRWidgetData.serializer(), widget), ResponseDataSource.Network))
        }
        return run
    }

    /**
     * edit receives the list after the filter, so an index such as groups[1] counts among the
     * remaining groups, not the file's.
     */
    private fun content(edit: (MutableList<JsonObject>) -> Unit = {}): JsonObject {
        val base = sample["w_content"]!!.jsonObject
        val groups = base["groups"]!!.jsonArray.map { it.jsonObject }
            .filter { it["title"]?.jsonPrimitive?.content != "Pick a path" } // the conditional items' group (VideoFeedLayersPlayerTest)
            .toMutableList().also(edit)
        return JsonObject(base + ("groups" to kotlinx.serialization.json.JsonArray(groups)))
    }

    /**
     * The value is parsed as JSON, so "true" becomes a boolean and "[]" an empty array, not
     * strings.
     */
    private fun JsonObject.with(key: String, value: String) = JsonObject(this + (key to json.parseToJsonElement(value)))

    @Test
    fun aLoadGivesTheFeedGroupsWithoutThePastOnesAndTracksItsLoadOncePerDay() {
        // The framework's clock (DateUtils.isToday) reads the sandbox's wall clock; set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Groups "5" and "6" are absent. index is renumbered 0 to 4 over the loaded list, so it is
        // a position among the kept groups, not in the source.
        load(content()).use { run ->
            awaitOnMain { run.loads.isNotEmpty() && run.tracked.containsAll(listOf("OnScreen:", "LoadCompleted:WidgetData")) }
            val groups = run.loads.single().items
            assertEquals(listOf("1", "2", "3", "4", "7"), groups.map { it.uniqueId })
            assertEquals(listOf(0, 1, 2, 3, 4), groups.map { it.index })
            assertEquals(listOf("101", "102"), groups[0].feedList.map { it.uniqueId })
        }
        // A second provider with its own server, the same day, posts neither event. The once-a-day
        // record outlives the first provider and server.
        load(content()).use { run ->
            awaitOnMain { run.loads.isNotEmpty() }
            // No post can be awaited, so a fixed real-time wait gives any stray post time to reach
            // the server before asserting there was none.
            Thread.sleep(300)
            assertEquals(emptyList<String>(), run.tracked.filter { it == "OnScreen:" || it == "LoadCompleted:WidgetData" })
        }
    }

    @Test
    fun groupsHiddenByUserFieldsOrWithoutStoriesDrop() {
        // Group "2" now needs the user field "tier", and group "3" has no stories.
        val edited = content { groups ->
            groups[1] = groups[1].with("user_fields", "[\"tier\"]")
            groups[2] = groups[2].with("stories", "[]")
        }
        load(edited).use { run ->
            awaitOnMain { run.loads.isNotEmpty() }
            // Without user data, groups "2" and "3" both drop.
            assertEquals(listOf("1", "4", "7"), run.loads.single().items.map { it.uniqueId })
        }
        load(edited, userData = mapOf("tier" to "gold")).use { run ->
            awaitOnMain { run.loads.isNotEmpty() }
            // With tier set, group "2" returns, while the storyless group "3" stays out.
            assertEquals(listOf("1", "2", "4", "7"), run.loads.single().items.map { it.uniqueId })
        }
    }

    @Test
    fun aPinnedGroupComesBeforeTheOthers() {
        // Position 3 is group "4". Pinned, it moves to the front while the rest keep their order.
        load(content { groups -> groups[3] = groups[3].with("pinned", "true") }).use { run ->
            awaitOnMain { run.loads.isNotEmpty() }
            assertEquals(listOf("4", "1", "2", "3", "7"), run.loads.single().items.map { it.uniqueId })
        }
    }

    @Test
    fun seenStatesSavedForStoriesAreReadBackIntoTheirGroups() {
        // The full stub is decoded here, unfiltered, and keyed by group id. initSeenStates stores
        // the flags through the context, and the fresh provider reads them back on load.
        val groups = sample["w_content"]!!.jsonObject["groups"]!!.jsonArray
            .map { json.decodeFromJsonElement(StorylyGroupItem.serializer(), it) }.associateBy { it.groupId }
        groups.getValue("1").stories.forEach { it.seen = true }
        groups.getValue("4").stories[0].seen = true
        SeenStateStatusStorage(context).initSeenStates(groups.values.toList())
        load(content()).use { run ->
            awaitOnMain { run.loads.isNotEmpty() }
            val loaded = run.loads.single().items.associateBy { it.uniqueId }
            // A group loads as seen only when all its stories are. Group "1" had all of them
            // marked, while group "4" had one of two and stays unseen.
            assertEquals(true, loaded["1"]!!.seen)
            assertEquals(listOf(true, false), loaded["4"]!!.feedList.map { it.seen })
            assertEquals(false, loaded["4"]!!.seen)
        }
    }

    @Test
    fun aNewConfigResetsTheCachedFeedAndProductsAndTheNextContentLoadsAgain() {
        load(content()).use { run ->
            awaitOnMain { run.loads.isNotEmpty() }
            val manager = run.provider.processingManager
            // The first load has filled product infos, so their clearing below is observable.
            assertTrue(manager.productStateManager.productInfos.value.isNotEmpty())
            // Setting a config again, even for the same placement, resets the cached raw and
            // processed data and the product infos.
            run.provider.config = VideoFeedConfig(run.provider.barConfig.placement)
            // The reset is asynchronous, so the test waits for it before checking the other two
            // states.
            awaitOnMain { manager.rawWidgetData.value == null }
            assertNull(manager.processedWidgetData.value)
            assertTrue(manager.productStateManager.productInfos.value.isEmpty())
            val widget = JsonObject(sample + ("w_content" to content()))
            run.provider.setData(InternalWidgetData(json.decodeFromJsonElement(STRWidgetData.serializer(), widget), ResponseDataSource.Network))
            // The same content given after the reset loads again as a second onLoad with all five
            // groups.
            awaitOnMain { run.loads.size > 1 && run.loads.last().items.size == 5 }
        }
    }

    @Test
    fun aStoryTypeIsItsOrdinalAndAnUnknownOneIsUnknown() {
        // A story is decoded from story_id 1 plus an optional type.
        fun type(raw: String) = json.decodeFromString(StorylyItem.serializer(), "{\"story_id\": 1$raw}").type
        assertEquals(FeedType.LongVideo, type(", \"type\": 3"))
        assertEquals(FeedType.Live, type(", \"type\": 4"))
        assertEquals(FeedType.Unknown, type(", \"type\": 9"))
        // A story without a type decodes as Image.
        assertEquals(FeedType.Image, type(""))
    }

    @Test
    fun aContentThatFailsToParseReportsTheFailureAndTheNextQueuedContentStillLoads() {
        // A content without "groups" fails to parse and reaches onLoadFail.
        val broken = JsonObject(sample["w_content"]!!.jsonObject - "groups")
        load(broken).use { run ->
            awaitOnMain { run.fails.isNotEmpty() }
            val widget = JsonObject(sample + ("w_content" to content()))
            run.provider.setData(InternalWidgetData(json.decodeFromJsonElement(STRWidgetData.serializer(), widget), ResponseDataSource.Network))
            awaitOnMain { run.loads.isNotEmpty() }
            // Only the broken content failed. The well-formed one given after it loaded once with
            // all five groups.
            assertEquals(1, run.fails.size)
            assertEquals(5, run.loads.single().items.size)
            // The failure is also posted to analytics as ParseFailed, without an r_t.
            awaitOnMain { run.tracked.contains("ParseFailed:") }
        }
    }
}
