/*
 * Test harness that runs one banner widget through the same steps a placement takes and records
 * everything it reports. The JSON builders produce widget, slide, layer and rule fragments. The
 * harness wires a rule manager, a data provider and the widget into a Robolectric activity,
 * pointing all network traffic at a local server. Listener callbacks land in thread-tolerant lists
 * the tests inspect. Time moves only through runFor and until, which advance the paused main
 * looper in 16 ms frames and sleep briefly so background work can catch up.
 */
package com.fentavio.storyly.banner

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.fentavio.storyly.banner.analytics.event.BannerEventPayload
import com.fentavio.storyly.banner.data.BannerDataPayload
import com.fentavio.storyly.banner.data.model.BannerPayload
import com.fentavio.storyly.banner.factory.STRBannerFactory
import com.fentavio.storyly.banner.ui.BannerWidget
import com.fentavio.storyly.banner.ui.list.BannerItemView
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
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
import kotlinx.serialization.json.Json
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Leniency and ignored unknown keys let the hand-written fragments below leave out fields the
 * models define.
 */
val json = Json { ignoreUnknownKeys = true; isLenient = true }

/** A widget entry as the placement recipe holds it, with the given style and items. */
fun widgetJson(style: String, vararg items: String) =
    """{"w_id": 7, "w_type": "banner", "w_size": {"base_width": 400, "base_height": 300},
        "w_content": {"style": {$style}, "items": [${items.joinToString(",")}]}}"""

/** One slide: a container layer with the given children (and extra container keys). */
fun slide(id: String, children: String, extra: String = "", itemExtra: String = "") =
    """{"banner_id": "$id", "name": "Slide $id" $itemExtra, "layout": [{"type": "container", "uid": "c$id" $extra,
        "children": [$children]}]}"""

fun text(uid: String, text: String) = """{"type": "text", "uid": "$uid", "text": "$text", "f_s": 20}"""
fun button(uid: String, text: String, url: String, extra: String = "") =
    """{"type": "button", "uid": "$uid", "text": "$text", "url": "$url" $extra}"""

/** A click rule on the banner widget: by item id or by layer uid. */
fun clickRule(info: String): RecipeRule = json.decodeFromString(
    RecipeRule.serializer(),
    """{"s_w_id": 7, "s_w_type": "banner", "s_action": "click", "s_info": {$info},
        "t_w_id": 8, "t_w_type": "canvas", "t_action": "show", "t_info": {}}"""
)

/**
 * Drives one banner the way the placement does: factory → rule manager → provider (listeners,
 * config, data) → widget added to an Activity at 400x300 px with scale 1.
 */
internal class BannerHarness(
    widget: String,
    rules: List<RecipeRule> = emptyList(),
    answer: (com.fentavio.storyly.test.Received) -> Answer = { Answer(200, "{}") },
) : AutoCloseable {
    // The answer function decides every response, e.g. to serve product data on one path and "{}"
    // everywhere else.
    val server = LocalHttpServer(answer)
    // Copy-on-write lists let callbacks append from other threads while the test reads them.
    val loads = CopyOnWriteArrayList<BannerDataPayload>()
    val hydrations = CopyOnWriteArrayList<List<STRProductInformation>>()
    val ready = CopyOnWriteArrayList<Float>()
    val events = CopyOnWriteArrayList<BannerEventPayload>()
    val actions = CopyOnWriteArrayList<Pair<String, BannerPayload>>()
    val triggered = CopyOnWriteArrayList<RuleSource>()
    val provider: WidgetDataProvider
    val view: BannerWidget
    // setup() takes the activity through create, start and resume, so the widget is attached to a
    // live window.
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    init {
        // Frames come once per 16 ms of the looper's clock, so endless animations (the loading
        // shimmer) advance with the clock instead of running on at one instant.
        ShadowChoreographer.setPaused(true)
        // Because frames are driven by the looper's clock, runFor and until must advance that
        // clock or nothing animates.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val factory = STRBannerFactory()
        val ruleManager = factory.createRuleManager().apply {
            listener = object : STRWidgetRuleListener {
                override fun onRuleTrigger(rule: RuleSource) { triggered.add(rule) }
            }
            setRecipeRules(7, rules)
        }
        // The provider takes the rule manager, so rules must be set up before it is created.
        provider = factory.createProvider(activity, ruleManager)
        // Both listeners are attached before setData, so the first load and hydration are
        // captured.
        provider.listener = object : STRDataProviderListener {
            override fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) { loads.add(payload as BannerDataPayload) }
        }
        provider.productListener = object : STRDataProviderProductListener {
            override fun onHydration(products: List<STRProductInformation>) { hydrations.add(products) }
        }
        provider.config = factory.createConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("${server.url}/placement/{token}", "${server.url}/analytics/{token}", "${server.url}/product/{token}")
            ).build("token")
        )
        // The data is marked as coming from the network.
        provider.setData(InternalWidgetData(json.decodeFromString(STRWidgetData.serializer(), widget), ResponseDataSource.Network))
        // The widget is created after the provider has its data, config and listeners.
        view = factory.create(activity, provider) as BannerWidget
        view.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready.add(ratio) }
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events.add(payload as BannerEventPayload) }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) { actions.add(url to payload as BannerPayload) }
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        // The fixed 400×300 size is what the tests' ready ratio and swipe coordinates rely on.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(400, 300)) })
        view.widgetScale = 1f
    }

    val contentView get() = view.contentView
    val currentIndex get() = contentView.currentIndex
    // Null while the slide at that index is not bound.
    fun slideView(index: Int): BannerItemView? = contentView.getBannerViewAt(index)

    /** Analytics POSTs received, by event type. */
    fun tracked(type: String) = server.received.filter {
        // The body is matched as compact JSON text, with no space after the colon.
        it.path.startsWith("/analytics/") && it.body.contains("\"event_type\":\"$type\"")
    }

    fun eventCount(type: String) = events.count { it.event.type == type }

    /** Advances the main looper's clock by [ms], a frame at a time, letting other threads run too. */
    fun runFor(ms: Long) {
        var left = ms
        while (left > 0) {
            // idleFor moves the looper clock and runs everything that falls due within the frame,
            // including the paused choreographer's frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

            // The short real sleep gives server and background threads time to progress between
            // frames.
            Thread.sleep(2)
            // Time goes in whole 16 ms frames, so a request is rounded up: runFor(1000) runs 63
            // frames, 1008 ms of looper time.
            left -= 16
        }
    }

    /** Runs the main looper (clock included) until [done] holds, failing after 15 s of real time. */
    fun until(done: () -> Boolean) {
        // The deadline is wall-clock time, so a condition that never holds fails after 15 s
        // however far the looper clock has moved.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {

            if (System.currentTimeMillis() > end) throw AssertionError("condition not met")

            runFor(16)
            Thread.sleep(5)
        }
    }

    // Shuts down the local server; the use blocks in the tests call this.
    override fun close() = server.close()
}
