/*
 * Tests the StoryBarWidget made by the StoryBar STRWidgetFactory. showWidget places it in an
 * Activity as a host would, and WidgetEvents records what it reports back. Each test drives the
 * main looper and then asserts on rendered views, reported events, the analytics server, the cell
 * video preview, item animations, orientation handling across recreation, or the player dialog
 * with nudge groups. Data comes from StoryBarRig, edited with sampleWith where a test needs other
 * groups. BarHostActivity keeps its provider and recorder in a companion object so they outlive a
 * recreation.
 */
package com.fentavio.storyly.storybar

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.storybar.analytics.event.StoryBarEvent
import com.fentavio.storyly.storybar.analytics.event.StoryBarEventPayload
import com.fentavio.storyly.storybar.data.provider.StoryBarDataProvider
import com.fentavio.storyly.storybar.ui.StoryBarWidget
import com.fentavio.storyly.storybar.ui.list.StoryGroupContainer
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.videoPlayerOf
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.ServiceLoader

/** What the widget tells its host. */
internal class WidgetEvents : STRWidgetListener {
    /**
     * Ratios passed to onWidgetReady, one entry per call.
     */
    val ready = mutableListOf<Float>()
    val visibility = mutableListOf<Boolean>()
    val events = mutableListOf<StoryBarEvent>()
    override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready += ratio }
    override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
    /**
     * The cast assumes every event payload is a StoryBarEventPayload. Only the event kind is kept.
     */
    override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += (payload as StoryBarEventPayload).event }
    override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) = Unit
    override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) { visibility += isVisible }
}

/** The widget the factory makes for a provider, placed in an Activity as the placement view does. */
internal fun showWidget(activity: Activity, provider: StoryBarDataProvider, events: WidgetEvents): StoryBarWidget {
    // The factory is found through ServiceLoader. single throws if no factory, or more than one,
    // has type StoryBar.
    val factory = ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.StoryBar }
    val widget = factory.create(activity, provider) as StoryBarWidget
    // A fixed id lets a test find the widget again with findViewById, as the recreation test does.
    widget.id = 4242
    widget.listener = events
    // With tracking on, the widget sends analytics requests, which the server tests wait for.
    widget.trackingEnabled = true
    // The frame is 360 px wide and 100 px high. The 3.6 ready ratio expected below equals 360 /
    // 100.
    activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(360, 100)) })
    return widget
}

/**
 * Each of the twenty rounds runs the main looper and then sleeps 10 ms, giving background work
 * time to post back.
 */
internal fun idle(times: Int = 20) = repeat(times) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

/** Edits the sample's groups (w_content.groups). */
internal fun sampleWith(host: String = "http://localhost:1", edit: (List<JsonObject>) -> List<JsonObject>): JsonObject {
    // The host fills {{host}}, so sample URLs can point at a test server.
    val widget = StoryBarSample.widget(host)
    val content = widget["w_content"]!!.jsonObject
    val groups = edit(content["groups"]!!.jsonArray.map { it.jsonObject })
    // Puts the edited groups into a copy of w_content, and that copy into a copy of the widget.
    return JsonObject(widget + ("w_content" to JsonObject(content + ("groups" to JsonArray(groups)))))
}

/** Activity that builds the bar in onCreate, as a host app does, so a recreation builds it anew. */
class BarHostActivity : Activity() {
    /**
     * Runs on every creation, including after recreate, so each instance gets a new widget over
     * the same provider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // provider must be set before the activity is built, or !! throws.
        showWidget(this, provider!!, events)
    }

    internal companion object {
        /**
         * Held in the companion so it survives recreation; it is shared by every test in the run
         * that uses this activity.
         */
        var provider: StoryBarDataProvider? = null
        /**
         * One recorder for all instances, so events from before and after a recreation land in the
         * same list.
         */
        val events = WidgetEvents()
    }
}

@RunWith(RobolectricTestRunner::class)
class StoryBarWidgetTest {

    /**
     * Collects the texts depth first, skipping empty ones.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })

    /**
     * setup() takes the activity through create, start and resume.
     */
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun factoryWidgetShowsTheGroupsAndReportsReady() {
        val rig = StoryBarRig()
        rig.awaitLoads()
        val events = WidgetEvents()
        val widget = showWidget(activity(), rig.provider, events)
        idle()
        // Exactly one ready report, with ratio 360 / 100.
        assertEquals(listOf(3.6f), events.ready)
        // The filter keeps only the listed titles, in view order. "Last Season" is in the filter
        // set but not in the expected list, so it must not be rendered.
        assertEquals(listOf("Shoes", "Bags", "Caps", "Socks"), texts(widget).filter { it in setOf("Shoes", "Bags", "Caps", "Socks", "Last Season") })
    }

    @Test
    fun anEmptyBarReportsDataEmptyAndNoReady() {
        // An edit returning emptyList removes every group.
        val rig = StoryBarRig(sampleWith { emptyList() })
        assertEquals(emptyList<Any>(), rig.awaitLoads().single().groups)
        val events = WidgetEvents()
        showWidget(activity(), rig.provider, events)
        idle()
        // With no groups there is a single visibility report of false and no ready report.
        assertEquals(listOf(false), events.visibility)
        assertEquals(emptyList<Float>(), events.ready)
    }

    @Test
    fun aNetworkLoadReportsTheNetworkSource() {
        val sources = mutableListOf<STRDataSource>()
        val rig = StoryBarRig()
        // The rig's recording listener. The wrapper below delegates to it with `by` and overrides
        // only onLoad.
        val listener = rig.provider.listener!!
        rig.provider.listener = object : com.fentavio.storyly.core.listener.provider.STRDataProviderListener by listener {
            override fun onLoad(payload: com.fentavio.storyly.core.data.model.STRDataPayload, dataSource: STRDataSource) {
                sources += dataSource
                // Forwarding keeps the rig's list filled, so awaitLoads still returns.
                listener.onLoad(payload, dataSource)
            }
        }
        rig.awaitLoads()
        // The rig sets the data as ResponseDataSource.Network, and it is reported as
        // STRDataSource.API.
        assertEquals(listOf(STRDataSource.API), sources)
    }

    @Test
    fun barViewedWithTheVisibleGroupIdsReachesOnEventAndTheAnalyticsEndpoint() = LocalHttpServer().use { server ->
        val rig = StoryBarRig(StoryBarSample.widget(server.url), server.url)
        rig.awaitLoads()
        val events = WidgetEvents()
        showWidget(activity(), rig.provider, events)
        awaitOnMain { server.received.any { it.path == "/analytics/storybar" } }
        // Extra idling gives further posts time to arrive before single() checks that there is
        // exactly one.
        idle()

        assertEquals(listOf(StoryBarEvent.StoryBarViewed), events.events)
        val posts = server.received.filter { it.path == "/analytics/storybar" }
        val payload = StoryBarSample.json.parseToJsonElement(posts.single().body).jsonObject["payload"]!!.jsonObject
        assertEquals("BarViewed", (payload["event_type"] as JsonPrimitive).content)
        // sg_ids is written as a JSON array of numbers in bar order, not as strings.
        assertEquals("[1,2,3,4]", payload["sg_ids"].toString())
    }

    @Test
    fun aGroupsCoverVideoPlaysMutedThroughTheVideoCacheInItsCell() {
        // Bags' stories lose their own thumbnails, so its cell previews the group's icon video.
        val rig = StoryBarRig(sampleWith { groups ->
            groups.map { group ->
                if (group["group_id"] != JsonPrimitive("2")) group
                else JsonObject(group + ("icon_video_url" to JsonPrimitive("http://localhost:1/media/group.mp4")) + ("stories" to JsonArray(
                    group["stories"]!!.jsonArray.map { story -> JsonObject(story.jsonObject - "thumbnail_url" - "preview_url" - "preview_video_url") }
                )))
            }
        })
        rig.awaitLoads()
        val widget = showWidget(activity(), rig.provider, WidgetEvents())
        idle()
        // videoPlayerOf returns the list's preview controller. The !! fails if the widget has no
        // list yet.
        val controller = StoryBarWidget.listRecyclerViewOf(widget)!!.videoPlayerOf()
        // the preview starts on the first cell (no video: a still pulse for at most 5 s), then moves on
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

        // 30 × 200 ms is six seconds of looper time, past the first cell's still pulse, so the
        // preview has moved on to group 2.
        assertEquals("2", controller.currentItem?.id)
        val player = controller.player!!
        assertEquals("http://localhost:1/media/group.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Volume 0 is the muted playback.
        assertEquals(0f, player.volume)
        // The video cache has been created by the time the preview plays.
        assertTrue(controller.videoCache.isInitialized())
    }

    @Test
    fun aChangeEndedBeforeItRunsShowsTheNewCellAgain() {
        val rig = StoryBarRig()
        rig.awaitLoads()
        val widget = showWidget(activity(), rig.provider, WidgetEvents())
        idle()
        val list = StoryBarWidget.listRecyclerViewOf(widget)!!
        // Holders of the first two cells, used as the old and new holders of a change.
        val (old, new) = (0..1).map { list.getChildViewHolder(list.getChildAt(it)) }
        // Starts a change animation between the two holders and ends it at once. Ending must leave
        // the new cell fully opaque.
        list.itemAnimator!!.animateChange(old, new, ItemHolderInfo(), ItemHolderInfo())
        list.itemAnimator!!.endAnimations()
        assertEquals(1f, new.itemView.alpha)
    }

    @Test
    fun aGroupTappedInLandscapeOpensAfterTheActivityIsRecreatedInPortrait() {
        val rig = StoryBarRig()
        rig.awaitLoads()
        // Set before the activity is built, because onCreate reads it.
        BarHostActivity.provider = rig.provider
        // "+land" changes only the orientation qualifier.
        RuntimeEnvironment.setQualifiers("+land")
        val controller = Robolectric.buildActivity(BarHostActivity::class.java).setup()
        idle()
        // 4242 is the id showWidget assigns.
        val list = StoryBarWidget.listRecyclerViewOf(controller.get().findViewById(4242))!!
        (list.getChildAt(1) as StoryGroupContainer).performClick()
        // The tap is handled here while the device is still in landscape.
        idle()
        // not in portrait: the widget asks for portrait and waits for the recreation
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().requestedOrientation)
        // Nothing has been shown while the widget waits for portrait.
        assertEquals(false, StoryBarEvent.StoryShown in BarHostActivity.events.events)

        RuntimeEnvironment.setQualifiers("+port")
        // recreate runs onCreate again, so BarHostActivity builds a new widget over the same
        // provider. The test expects the tap made before recreation to open the player afterwards.
        controller.recreate()
        idle()
        assertTrue(BarHostActivity.events.events.toString(), StoryBarEvent.StoryShown in BarHostActivity.events.events)
        val dialog = ShadowDialog.getLatestDialog() as StoryPresenterDialog
        assertTrue(dialog.isShowing)
        // The selected group is "2", the cell tapped at index 1.
        assertEquals("2", dialog.presenterView.storylyGroupItems[dialog.presenterView.selectedStorylyGroupIndex].id)
    }

    @Test
    fun nudgeGroupsAreSplitAndPlacedAmongTheGroupsTheWidgetOpens() {
        // group 1 is a nudge: in chunks of one story, the first after the opened group, then every other place
        val sample = sampleWith { groups -> groups.map { if (it["group_id"] == JsonPrimitive("1")) JsonObject(it + ("nudge" to JsonPrimitive(true))) else it } }
        val content = sample["w_content"]!!.jsonObject
        val nudge = JsonObject(mapOf("frequency" to JsonPrimitive(1), "max" to JsonPrimitive(1), "start" to JsonPrimitive(1)))
        // The nudge settings go into w_content next to the groups.
        val rig = StoryBarRig(JsonObject(sample + ("w_content" to JsonObject(content + ("nudge" to nudge)))))
        // The nudge group is no longer in the bar's payload.
        assertEquals(listOf("2", "3", "4"), rig.awaitLoads().single().groups.map { it.uniqueId })
        val widget = showWidget(activity(), rig.provider, WidgetEvents())
        idle()
        // Opens the player at the first bar group, id 2.
        widget.showStoryAt(0)
        idle()

        // storyGroupItems is the list the player received, with the nudge copies placed in it.
        val shown = (ShadowDialog.getLatestDialog() as StoryPresenterDialog).storyGroupItems
        assertEquals(listOf("2", "1", "3", "1", "4"), shown.map { it.id })
        // The two copies keep id "1" but get uniqueIds with a chunk suffix, so the player can tell
        // them apart.
        assertEquals(setOf("1-1", "1-2"), setOf(shown[1].uniqueId, shown[3].uniqueId))
        // Sorted because the test does not fix which chunk holds which story. Together the copies
        // hold each story of group 1 once.
        assertEquals(listOf("11", "12"), (shown[1].stories + shown[3].stories).map { it.id }.sorted())
    }
}
