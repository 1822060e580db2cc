/*
 * Test support for the SwipeCard widget. SwipeCardSample reads the sample widget entry and the
 * product list from the stubs files. SwipeCardHarness starts a local HTTP server and builds a
 * provider through the service-loaded factory; in init it attaches recording listeners, points the
 * network URLs at the server and hands over the sample data. show() then creates the widget,
 * records its callbacks in the public lists, and places it in the Activity at screen width with a
 * height set by a 360:420 ratio. Tests read content, recycler and cards, drive the looper with
 * settle() and drag(), read analytics posts through trackedPayloads, and close the server with
 * close().
 */
package com.fentavio.storyly.swipecard

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.FallbackProductData
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.coreinternal.ui.STRWidgetProductListener
import com.fentavio.storyly.swipecard.data.provider.SwipeCardDataProvider
import com.fentavio.storyly.swipecard.ui.SwipeCardWidget
import com.fentavio.storyly.swipecard.ui.content.SwipeCardContentView
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.ServiceLoader

/** The stub server's swipe card sample: the widget entry of the recipe and the fallback products. */
internal object SwipeCardSample {
    /**
     * Unknown keys are ignored and lenient parsing is on, so sample files may carry fields the
     * models do not declare.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true }
    /**
     * The first widget of swipecard.json, turned back into a string; it is read once, when the
     * object is first used.
     */
    val widgetJson: String = json.parseToJsonElement(File("stubs/data/placements/swipecard.json").readText())
        .jsonObject["widgets"]!!.jsonArray[0].toString()

    /**
     * Reads the products file with every {{host}} replaced by the given host.
     */
    fun productsJson(host: String) = File("stubs/data/products.json").readText().replace("{{host}}", host)

    /**
     * The bare array is wrapped as {"products": ...} so it decodes as FallbackProductData, then
     * each entry is converted; the !! asserts the list is present.
     */
    fun products(host: String): List<STRProductItem> =
        json.decodeFromString(FallbackProductData.serializer(), "{\"products\":${productsJson(host)}}")
            .products!!.map { it.toSTRProductItem() }
}

/**
 * Drives the swipe card as the placement does: factory → rule manager → provider (listeners, config,
 * data) → widget in an Activity at the placement's size, tracking on.
 */
internal class SwipeCardHarness(
    fallbackProducts: (host: String) -> String = { SwipeCardSample.productsJson(it) }
) : AutoCloseable {
    // Answers /product/ paths with the products from fallbackProducts, wrapped in a products
    // object, and every other path with an empty object. host is read per request, after the
    // server exists.
    val server = LocalHttpServer { request ->
        if (request.path.startsWith("/product/")) Answer(200, "{\"products\":${fallbackProducts(host)}}")
        else Answer(200, "{}")
    }
    val host: String get() = server.url

    // Ratios passed to onWidgetReady, one per call.
    val ready = mutableListOf<Float>()
    val events = mutableListOf<STREventPayload>()
    val actions = mutableListOf<Pair<String, STRPayload>>()
    // Payloads passed to the provider's onLoad, recorded from init onward.
    val loads = mutableListOf<STRDataPayload>()
    val hydrations = mutableListOf<List<STRProductInformation>>()
    // Each cart change is kept with its callbacks so a test can complete or fail it later.
    val carts = mutableListOf<Triple<STRCartItem?, (() -> Unit)?, ((String?) -> Unit)?>>()
    val productEvents = mutableListOf<STRProductEvent>()

    /** Found as the placement finds it: through the service file. */
    val factory = ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.SwipeCard }
    // setRecipeRules is called with 1 and an empty list on the new rule manager before the
    // provider is created from it.
    val provider = factory.createProvider(
        RuntimeEnvironment.getApplication(),
        factory.createRuleManager().apply { setRecipeRules(1, emptyList()) }
    ) as SwipeCardDataProvider
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Set only by show(); reading content, recycler or cards before then throws.
    lateinit var widget: SwipeCardWidget

    init {
        // Listeners are attached before config and setData so the first load and any hydration are
        // recorded.
        provider.listener = object : STRDataProviderListener {
            override fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) { loads += payload }
        }
        provider.productListener = object : STRDataProviderProductListener {
            override fun onHydration(products: List<STRProductInformation>) { hydrations += products }
        }
        // All three URLs point at the stub server. trackedPayloads later filters posts on the path
        // "/analytics/swipecard".
        provider.config = factory.createConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("$host/placement/{token}", "$host/analytics/{token}", "$host/product/{token}")
            ).build("swipecard")
        )
        provider.setData(
            InternalWidgetData(
                SwipeCardSample.json.decodeFromString(STRWidgetData.serializer(), SwipeCardSample.widgetJson),
                ResponseDataSource.Network
            )
        )
    }

    /** Creates the widget and adds it as STRPlacementView does: screen width, height from the ratio. */
    fun show(visibility: Int = View.VISIBLE): SwipeCardWidget {
        // Each call creates a new widget and replaces the field; the lists keep collecting from
        // every widget shown.
        widget = factory.create(activity, provider) as SwipeCardWidget
        // Visibility is set before the widget is attached, so tests can start it hidden.
        widget.visibility = visibility
        widget.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready += ratio }
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += payload }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) { actions += url to payload }
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        widget.productListener = object : STRWidgetProductListener {
            override fun onProductEvent(widget: STRWidget, event: STRProductEvent) { productEvents += event }
            override fun onUpdateWishlist(
                widget: STRWidget, item: STRProductItem?, event: STRProductEvent,
                onSuccess: (() -> Unit)?, onFail: ((message: String?) -> Unit)?
            ) = Unit
            override fun onUpdateCart(
                widget: STRWidget, change: STRCartItem?, onSuccess: (() -> Unit)?, onFail: ((message: String?) -> Unit)?
            ) { carts += Triple(change, onSuccess, onFail) }
        }
        // A fresh root replaces the Activity's content on each call.
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val width = activity.resources.displayMetrics.widthPixels
        // The height is width divided by 360/420, that is width × 420 / 360; a width of 1080 px
        // gives 1260 px, truncated by toInt.
        root.addView(widget, FrameLayout.LayoutParams(width, (width / (360f / 420f)).toInt()))
        widget.widgetScale = 1f
        // Runs the default 500 ms so first layout and posted work finish before the widget is
        // returned.
        settle()
        return widget
    }

    // The content view is taken as the widget's first child; the cast throws if the first child is
    // something else.
    val content get() = widget.getChildAt(0) as SwipeCardContentView
    val recycler get() = content.recyclerView
    val cards: List<STRProductItem> get() = recycler.adapter.items

    /** Analytics posts the server received: event type and payload, in order. */
    val trackedPayloads: List<Pair<String, JsonObject>>
        get() = server.received.filter { it.path == "/analytics/swipecard" }.map { request ->
            val payload = SwipeCardSample.json.parseToJsonElement(request.body).jsonObject["payload"]!!.jsonObject
            payload["event_type"]!!.jsonPrimitive.content to payload
        }
    val tracked: List<String> get() = trackedPayloads.map { it.first }

    /** Runs the main looper for [ms] of clock time (layout frames, animators, posted work). */
    fun settle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Drags the top card horizontally by [fraction] of the list's width, slowly, and lifts the finger. */
    fun drag(fraction: Float) {
        // The card at adapter position 0 must already have a view holder, or !! throws.
        val card = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        val startX = card.left + card.width / 2f
        val y = card.top + card.height / 2f
        // The end point is relative to the list's width: for a width of 1080 and a fraction of
        // 0.5, the finger moves 540 px right; a negative fraction moves left.
        val endX = startX + recycler.width * fraction
        // Every event shares the down time, and each send moves the event time forward 100 ms, so
        // the gesture spans 1.6 s in all.
        var time = SystemClock.uptimeMillis()
        val down = time
        fun send(action: Int, x: Float) {
            val event = MotionEvent.obtain(down, time, action, x, y, 0)
            recycler.dispatchTouchEvent(event)
            event.recycle()
            time += 100
        }
        send(MotionEvent.ACTION_DOWN, startX)
        // Ten evenly spaced moves; step 3, for example, is at 30% of the distance.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, startX + (endX - startX) * step / 10)
        // Five more moves at the end point, with time still advancing, hold the finger still
        // before it lifts.
        repeat(5) { send(MotionEvent.ACTION_MOVE, endX) }
        send(MotionEvent.ACTION_UP, endX)
        // A full second of looper time lets the release animation and its callbacks finish.
        settle(1000)
    }

    override fun close() = server.close()
}

/**
 * Includes the view itself when it is a T.
 */
internal inline fun <reified T : View> View.findAll(): List<T> = descendants().filterIsInstance<T>()

/**
 * Pre-order list of the view and all its descendants, the view first; a view that is not a
 * ViewGroup gives just itself.
 */
internal fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())
