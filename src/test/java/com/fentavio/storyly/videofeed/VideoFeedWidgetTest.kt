/*
 * Builds the list widget the way a placement does: the factory is found through ServiceLoader by
 * the widget's type, then come its provider, its config and the view, placed in an activity with a
 * listener that records ready ratios, visibility changes, failures and events. Each test calls
 * show, which feeds the sample through provider.setData and idles the looper. The tests cover the
 * covers shown, sending each impression once, empty and broken feeds, the orientation around the
 * opened feed, and opening groups by id.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.analytics.error.VideoFeedErrorPayload
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEventPayload
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.ui.STRVideoFeedWidget
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsListRecyclerView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.ServiceLoader

/** The list widget as the placement makes it: factory, provider, widget. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedWidgetTest {
    private val json = Json { ignoreUnknownKeys = true }
    private val sample = json.parseToJsonElement(
        File("stubs/data/placements/videofeed.json").readText().replace("{{host}}", "http://localhost:1")
    ).jsonObject["widgets"]!!.jsonArray[0].jsonObject
    /**
     * The listener fills these lists, and a test that calls show more than once keeps adding to
     * them; only visible is cleared, in the loop test.
     */
    private val ready = mutableListOf<Float>()
    private val visible = mutableListOf<Boolean>()
    private val fails = mutableListOf<STRErrorPayload>()
    private val events = mutableListOf<STREventPayload>()
    /**
     * Set by show, so calls on provider need show first.
     */
    private lateinit var provider: VideoFeedDataProvider

    /**
     * Thirty idles with 10 ms sleeps between them give work that is posted later, such as loads
     * finishing off the main thread, a chance to run before the asserts.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Collects the non-empty text of each TextView in the tree; isShown is false if the view or
     * any ancestor is hidden, so hidden titles are left out.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() && view.isShown })

    /**
     * Returns the view followed by all its descendants, depth first.
     */
    private fun all(view: View): List<View> =
        listOf(view) + (if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList())

    /** The factory's widget for [widget] (its type picks the list or the full-screen one), on screen. */
    private fun show(widget: JsonObject = sample): Pair<Activity, STRWidget> {
        // The decoded type picks the factory; single throws unless exactly one registered factory
        // has that type.
        val data = json.decodeFromJsonElement(STRWidgetData.serializer(), widget)
        val factory = ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == data.type }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        provider = factory.createProvider(activity, factory.createRuleManager()) as VideoFeedDataProvider
        provider.config = factory.createConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("http://localhost:1/placement/{token}", "http://localhost:1/analytics/{token}", "http://localhost:1/product/{token}")
            ).build("videofeed")
        ) as VideoFeedConfig
        val view = factory.create(activity, provider)
        view.trackingEnabled = true // as STRPlacementView does once the widget is on screen
        view.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready += ratio }
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) { fails += payload }
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += payload }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) = Unit
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) { visible += isVisible }
        }
        // A fixed 720x400 px frame gives the widget real dimensions, so layout and visibility can
        // be measured.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(720, 400)) })
        // Data is set only after the listener is attached, so the listener sees the first ready
        // and visibility calls.
        provider.setData(InternalWidgetData(data, ResponseDataSource.Network))
        idle()
        return activity to view
    }

    @Test
    fun theFactoryWidgetShowsTheCoversReportsReadyAndTheirImpressionsReachOnEvent() {
        val (_, widget) = show()
        assertEquals(1, ready.size)
        // The failure message lists the texts found, so a failed check shows what was on screen.
        assertTrue(texts(widget).toString(), texts(widget).containsAll(listOf("Run day", "Tote tour")))
        assertTrue("Old sale" !in texts(widget))
        // The style's font (b_c_t_f) is fetched and set on the cover titles.
        val title = all(widget).filterIsInstance<TextView>().first { it.text.toString() == "Run day" }
        assertNotSame(Typeface.DEFAULT, title.typeface)
        // Later layout passes report the same visible ids again; each id is sent once.
        repeat(3) { widget.requestLayout(); idle() }
        // Three more layout passes must not add impressions: VideoFeedBarImpression is counted
        // once.
        assertEquals(1, events.count { (it as VideoFeedEventPayload).event.name == "VideoFeedBarImpression" })
    }

    @Test
    fun anEmptyFeedGivesOnDataEmptyWhichHidesTheWidget() {
        // Only groups is replaced with an empty array; the rest of the sample stays as it is.
        val content = JsonObject(sample["w_content"]!!.jsonObject + ("groups" to JsonArray(emptyList())))
        show(JsonObject(sample + ("w_content" to content)))
        // The empty feed gives a single false visibility and never reports ready.
        assertEquals(listOf(false), visible)
        assertEquals(emptyList<Float>(), ready)
    }

    @Test
    fun aFailedLoadReachesTheHostAsAHiddenListOrFullScreenWidget() {
        // Same sample with a w_size whose fill_screen is true, so the same checks run on a second
        // widget variant.
        val full = JsonObject(sample + ("w_size" to json.parseToJsonElement("{\"ratio\": 1.8, \"fill_screen\": true}")))
        for (widget in listOf(sample, full)) {
            // Cleared on each pass, so the checks see only that widget's visibility changes; the
            // other lists are not cleared.
            visible.clear()
            show(widget)
            assertEquals(listOf(true), visible)
            // The failure hides it; the feed still held is then shown again.
            val broken = JsonObject(widget + ("w_content" to JsonObject(widget["w_content"]!!.jsonObject - "groups")))
            // The broken data, without groups, goes through the same provider as an update to the
            // feed already shown.
            provider.setData(InternalWidgetData(json.decodeFromJsonElement(STRWidgetData.serializer(), broken), ResponseDataSource.Network))
            idle()
            // Only checks that a false appears somewhere after the failure; the later true is not
            // checked.
            assertTrue(visible.toString(), false in visible)
        }
    }

    @Test
    fun aCoverTapTurnsTheActivityToPortraitAndClosingTheFeedGivesItsOrientationBack() {
        val (activity, widget) = show()
        // The activity is put in landscape first, so the orientation given back on close can be
        // checked.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Clicks the first child of the one ReelsListRecyclerView, that is, the first cover card.
        all(widget).filterIsInstance<ReelsListRecyclerView>().single().getChildAt(0).performClick()
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        (widget as STRVideoFeedWidget).feedPresenter!!.dismiss()
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun openingAGroupShowsThePlayerAndAnUnknownIdFailsWithFeedShowFailed() {
        val (_, view) = show()
        val widget = view as STRVideoFeedWidget
        // "999" matches no group; the single() below needs exactly one failure recorded by then.
        widget.open("999", null, com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode.Default)
        idle()
        assertEquals("FeedShowFailed", (fails.single() as VideoFeedErrorPayload).error.name)
        // "1" is a group id in the sample; after the failure above, this open is expected to show
        // the player.
        widget.open("1", null, com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode.Default)
        idle()
        // Comparing with true treats a null presenter as not showing.
        assertTrue(widget.feedPresenter?.isShowing == true)
    }
}
