/*
 * A test rig that builds one canvas widget end to end under Robolectric. It creates the factory, a
 * rule manager, a provider with listeners, config and decoded data, and then the widget inside an
 * Activity, recording most listener callbacks into public lists. A JDK HttpServer serves files
 * from stubs/data/media, and a LocalHttpServer answers analytics with an empty object and product
 * calls through productAnswer. The media server has to start first, because its host is written
 * into the widget JSON in place of `{{host}}`. Tests pump the main looper with `await` or `run`
 * and must close the rig so both servers stop.
 */
package com.fentavio.storyly.canvas

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.canvas.analytics.event.CanvasEvent
import com.fentavio.storyly.canvas.analytics.event.CanvasEventPayload
import com.fentavio.storyly.canvas.data.CanvasDataPayload
import com.fentavio.storyly.canvas.data.model.CanvasPayload
import com.fentavio.storyly.canvas.factory.STRCanvasFactory
import com.fentavio.storyly.canvas.ui.CanvasVideoView
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.data.model.rule.RecipeRule
import com.fentavio.storyly.coreinternal.data.model.rule.RuleSource
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleListener
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.Received
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Unknown keys are ignored and lenient syntax is accepted. This is used for widget data, rules,
 * analytics bodies and the product catalog.
 */
val lenientJson = Json { ignoreUnknownKeys = true; isLenient = true }

/** Canvas widget JSON in the shape of stubs/data/placements/canvas.json; `{{host}}` is the media server. */
fun canvasWidget(items: String, template: String = "4-grid") = """{"w_id": 1, "w_type": "canvas",
    "w_size": {"base_width": 360, "base_height": 440},
    "w_content": {"canvas_id": 7, "title": "Picks", "button_text": "See all", "button_url": "https://shop.example/all",
    "style": {"template": "$template", "spacing": 4}, "items": [$items]}}"""

/**
 * `extra` is pasted inside the object, so it must begin with a comma.
 */
fun image(id: Int, extra: String = "") = """{"canvas_item_id": $id, "image_url": "{{host}}/media/red.png"$extra}"""
/**
 * A video item also gets a thumbnail, and both URLs point at the media server.
 */
fun video(id: Int) = """{"canvas_item_id": $id, "video_url": "{{host}}/media/clip.mp4", "thumbnail_url": "{{host}}/media/teal.png"}"""
/**
 * Starts with a comma so it can be passed as an image's `extra`.
 */
fun product(productId: String, groupId: String) = """, "product": {"id": "$productId", "product_id": "$productId", "product_group_id": "$groupId"}"""

/**
 * Drives one canvas widget the way the placement does (STRPlacementDataProvider.setupProviders and
 * STRPlacementView.createWidget): factory → rule manager → provider (listeners, config, data) → widget
 * in an Activity, sized from the widget's ratio. A local server takes analytics and product calls; a
 * second one serves the stub media files.
 */
internal class CanvasRig(
    widgetJson: String,
    rules: List<RecipeRule> = emptyList(),
    private val productAnswer: (Received, String) -> Answer = ::stubProducts
) : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port; the real one is read back into `host`.
     */
    private val media = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The file name is the last path segment, looked up in stubs/data/media.
        createContext("/media/") { exchange ->
            val bytes = File("stubs/data/media", exchange.requestURI.path.substringAfterLast('/')).readBytes()
            // The length is known before writing, so a fixed-length response is sent.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    /**
     * Built from the port actually bound, and written into the widget JSON and the catalog.
     */
    val host = "http://127.0.0.1:${media.address.port}"
    /**
     * Requests under /product/ get productAnswer with the media host; every other request gets 200
     * with an empty JSON object.
     */
    val server = LocalHttpServer { if (it.path.startsWith("/product/")) productAnswer(it, host) else Answer(200, "{}") }

    /**
     * Each list fills in callback order. Tests read them directly and wait on them with `await`.
     */
    val loads = mutableListOf<Pair<CanvasDataPayload, STRDataSource>>()
    val hydrations = mutableListOf<List<STRProductInformation>>()
    val ready = mutableListOf<Float>()
    val events = mutableListOf<CanvasEventPayload>()
    val actions = mutableListOf<Pair<String, CanvasPayload>>()
    val triggered = mutableListOf<RuleSource>()

    private val factory = STRCanvasFactory()
    /**
     * Rules are registered under widget id 1, the same `w_id` that canvasWidget writes.
     */
    private val ruleManager = factory.createRuleManager().apply {
        listener = object : STRWidgetRuleListener {
            override fun onRuleTrigger(rule: RuleSource) { triggered += rule }
        }
        setRecipeRules(1, rules)
    }
    /**
     * Listeners and config are set before setData, so whatever setData leads to already finds them
     * in place.
     */
    val provider = factory.createProvider(RuntimeEnvironment.getApplication(), ruleManager).apply {
        listener = object : STRDataProviderListener {
            override fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) { loads += (payload as CanvasDataPayload) to dataSource }
        }
        productListener = object : STRDataProviderProductListener {
            override fun onHydration(products: List<STRProductInformation>) { hydrations += products }
        }
        // Placement, analytics and product URLs all point at the local server. With the token
        // "token", analytics arrive at /analytics/token, which is the path `tracked` filters on.
        config = factory.createConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("${server.url}/placement/{token}", "${server.url}/analytics/{token}", "${server.url}/product/{token}")
            ).build("token")
        )
        // The media host is put in before decoding, and the data is marked as coming from the
        // network.
        setData(InternalWidgetData(lenientJson.decodeFromString(STRWidgetData.serializer(), widgetJson.replace("{{host}}", host)), ResponseDataSource.Network))
    }
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The widget gets its listener before it is attached to the activity.
     */
    val widget: STRWidget = factory.create(activity, provider).apply {
        listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready += ratio }
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += payload as CanvasEventPayload }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) { actions += url to (payload as CanvasPayload) }
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        // 1080×1320 is the widget's base size of 360×440 times 3, so the view keeps the widget's
        // ratio.
        activity.setContentView(FrameLayout(activity).also { it.addView(this, FrameLayout.LayoutParams(1080, 1320)) })
        // A scale of 1 means sizes are not scaled further.
        widgetScale = 1f
    }

    /** Runs the main looper, moving its clock on, until [done] holds (real threads do the network). */
    fun await(timeoutMs: Long = 20_000, done: () -> Boolean) {
        // The deadline uses nanoTime, so it counts real time and not the looper's clock.
        val end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
        while (!done()) {
            // An AssertionError makes the calling test fail with the timeout in the message.
            if (System.nanoTime() > end) throw AssertionError("condition not met in $timeoutMs ms")
            // Each pass advances the looper 50 ms of its own time and then sleeps 5 ms of real
            // time, so network threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** Lets [ms] of main-looper time pass. */
    fun run(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }

    /**
     * The grid is searched for again on every read; `!!` fails when the widget has no RecyclerView
     * yet.
     */
    val grid: RecyclerView
        get() = findGrid(widget)!!
    /**
     * Fails for a position with no bound view holder, such as one that is off screen, and for a
     * cell that is not a CanvasVideoView.
     */
    fun item(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView as CanvasVideoView

    /**
     * Counts the events the widget listener received, not what the server received.
     */
    fun eventCount(event: CanvasEvent) = events.count { it.event == event }

    /** The analytics payloads the server received, by event_type. */
    fun tracked(eventType: String): List<JsonObject> = server.received.filter { it.path == "/analytics/token" }
        .map { lenientJson.parseToJsonElement(it.body).jsonObject["payload"]!!.jsonObject }
        .filter { it["event_type"]!!.jsonPrimitive.content == eventType }

    /**
     * Both servers are stopped; `stop(0)` does not wait for exchanges still running.
     */
    override fun close() {
        server.close()
        media.stop(0)
    }

    /**
     * Depth-first search that returns the first RecyclerView it meets, the given view included.
     */
    private fun findGrid(view: android.view.View): RecyclerView? = view as? RecyclerView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findGrid(group.getChildAt(it)) } }
}

/** Answers a product fallback like stubs/StubServer.java: the products of the asked groups from stubs/data/products.json. */
internal fun stubProducts(request: Received, host: String): Answer {
    // Reads the group id of every product the request asks for.
    val groups = lenientJson.parseToJsonElement(request.body).jsonObject["products"]!!.jsonArray
        .map { it.jsonObject["product_group_id"]!!.jsonPrimitive.content }
    // The catalog's `{{host}}` is replaced so that image URLs point at the media server.
    val catalog = lenientJson.parseToJsonElement(File("stubs/data/products.json").readText().replace("{{host}}", host)).jsonArray
    // Only catalog entries whose group was asked for are returned; unknown groups add nothing, and
    // none at all gives an empty list.
    return Answer(200, """{"products": ${catalog.filter { it.jsonObject["product_group_id"]!!.jsonPrimitive.content in groups }}}""")
}
