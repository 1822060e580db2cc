package com.fentavio.storyly.videofeed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fentavio.storyly.core.STRWidgetType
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
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEventPayload
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.ui.STRVideoFeedWidget
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.InteractiveLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.PollLayerView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** The interactive layers in the feed player: the factory's widget opens a sample feed item and its layer is used. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedLayersPlayerTest {
    private val json = Json { ignoreUnknownKeys = true }
    private val server = LocalHttpServer()
    /** Takes the videos' connections and never answers, so the items stay on their video's first frame. */
    private val videos = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val events = mutableListOf<String>()
    private val actions = mutableListOf<String>()
    private lateinit var widget: STRVideoFeedWidget
    private var ready = false

    @After
    fun stop() {
        server.close()
        videos.close()
    }

    /** Runs the main looper, its clock moving a frame at a time, until [done] holds. */
    private fun await(done: () -> Boolean = { false }) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
        if (done() == false) throw AssertionError("not reached")
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /** The widget as the placement makes it, given the sample feed with [extraGroups] added. */
    private fun start(vararg extraGroups: String) {
        val sample = json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()
            .replace("{{host}}/media/clip.mp4", "http://127.0.0.1:${videos.localPort}/clip.mp4").replace("{{host}}", server.url))
            .jsonObject["widgets"]!!.jsonArray[0].jsonObject
        val content = sample["w_content"]!!.jsonObject
        val groups = JsonArray(content["groups"]!!.jsonArray + extraGroups.map { json.parseToJsonElement(it) })
        val factory = java.util.ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.VideoFeed }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = factory.createProvider(activity, factory.createRuleManager()) as VideoFeedDataProvider
        provider.config = factory.createConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("${server.url}/placement/{token}", "${server.url}/analytics/{token}", "${server.url}/product/{token}")
            ).build("videofeed")
        ) as VideoFeedConfig
        widget = factory.create(activity, provider) as STRVideoFeedWidget
        widget.trackingEnabled = true
        widget.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready = true }
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += (payload as VideoFeedEventPayload).event.name }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) { actions += url }
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(720, 400)) })
        val widgetData = JsonObject(sample + ("w_content" to JsonObject(content + ("groups" to groups))))
        provider.setData(InternalWidgetData(json.decodeFromJsonElement(STRWidgetData.serializer(), widgetData), ResponseDataSource.Network))
        await { ready }
    }

    /** Opens the player on [story] of [group] and gives the interactive layer it shows. */
    private inline fun <reified T : InteractiveLayerView> open(group: String, story: String): T {
        widget.open(group, story, STRVideoFeedPlayMode.Default)
        runCatching { await { shown<T>() != null } }.onFailure {
            throw AssertionError("$it ${it.stackTrace.take(12).joinToString("\n")} ${widget.feedPresenter?.isShowing} " + widget.feedPresenter?.window?.decorView?.let { views(it) }?.filterIsInstance<com.fentavio.storyly.videofeed.ui.layer.LayerController>()?.map { "" + it.currentState + " " + it.layerMetadataManager.layerItems?.size + " " + it.pendingLoadCount + "/" + it.pendingAddCount + " " + it.childCount + " " + it.isInitialLoad + " " + it.layerEventDispatcher?.list?.map { v -> v.javaClass.simpleName + ":" + (v.parent?.javaClass?.simpleName) + ":" + v.childCount } })
        }
        return shown<T>()!!
    }

    private inline fun <reified T : InteractiveLayerView> shown(): T? =
        widget.feedPresenter?.window?.decorView?.let { views(it) }?.filterIsInstance<T>()?.firstOrNull()

    private fun close() {
        widget.feedPresenter!!.dismiss()
        idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The event types the analytics endpoint received. */
    private fun tracked(): List<String> = server.received.filter { it.path == "/analytics/videofeed" }
        .map { json.parseToJsonElement(it.body).jsonObject["payload"]!!.jsonObject["event_type"]!!.jsonPrimitive.content }

    private fun awaitTracked(event: String) = await { event in tracked() }

    @Test
    fun aPollAnswerIsShownSentStoredAndShownAgainOnReopening() {
        start()
        val poll = open<PollLayerView>("2", "211")
        poll.optionViews[1].performClick()
        assertEquals(listOf("Trail 55%", "Road 45%"), poll.optionViews.map { it.text.toString() })
        awaitTracked("PollAnswered")
        assertEquals(listOf("VideoFeedItemPollAnswered"), events.filter { it.endsWith("Answered") })
        close()
        val reopened = open<PollLayerView>("2", "211")
        assertEquals(listOf("Trail 55%", "Road 45%"), reopened.optionViews.map { it.text.toString() })
    }
}
