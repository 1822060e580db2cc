/*
 * Tests each banner job through the real factory, provider and widget, with BannerHarness
 * providing the server, clock and recorded callbacks. They cover loading and filtering slides,
 * autoplay with pause and resume, swiping back, clicks that go to a rule or to an action,
 * impression and view tracking, and product hydration. Each test waits with until for asynchronous
 * results and uses runFor to give a result time to appear before checking a count or an absence.
 */
package com.fentavio.storyly.banner

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.view.children
import com.fentavio.storyly.banner.data.BannerButtonComponent
import com.fentavio.storyly.banner.ui.layers.BannerVideoView
import com.fentavio.storyly.banner.ui.layers.ContainerLayerView
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.test.Answer
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One test per job of the banner, each through the real factory, provider and widget. */
@RunWith(RobolectricTestRunner::class)
internal class BannerJobsTest {

    /**
     * Collects the texts of a view tree depth first, in child order; views that are neither text
     * views nor groups contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    @Test
    fun loadsSlidesAndShowsTheirLayers() = BannerHarness(
        widgetJson(
            "\"autoplay\": false",
            slide("101", text("t1", "Hello") + "," + button("b1", "Shop", "https://shop.example/1")),
            slide("102", text("t2", "Gone"), itemExtra = ", \"end_date\": \"2001-01-01T00:00:00Z\""),
            slide("103", text("t3", "Later"), itemExtra = ", \"end_date\": \"2999-01-01T00:00:00Z\""),
        )
    ).use { h ->
        h.until { h.ready.isNotEmpty() && h.loads.isNotEmpty() && h.slideView(0) != null }
        // The ready ratio is base width over base height from the widget size: 400 / 300 ≈ 1.333.
        assertEquals(400f / 300f, h.ready.single(), 0.001f)
        val slides = h.loads.last().items
        // Slide 102 has an end date in the past and is dropped; the remaining slides get the
        // indices 0 and 1 with no gap.
        assertEquals(listOf("101", "103"), slides.map { it.uniqueId })
        assertEquals(listOf(0, 1), slides.map { it.index })
        assertEquals(listOf("t1", "b1"), slides.first().componentList!!.map { it.id })

        val first = h.slideView(0)!!
        // The slide's first child is its container layer, a view group holding the text and button
        // views.
        assertTrue(first.children.first() is ViewGroup)
        assertEquals(listOf("Hello", "Shop"), texts(first))
        assertTrue(texts(first).none { it == "Gone" })
    }

    @Test
    fun autoplayAdvancesSwipesPlaysVideoAndHoldsOnPause() = BannerHarness(
        widgetJson(
            "\"autoplay\": true, \"autoplay_seconds\": 2",
            slide("201", text("t1", "One")),
            slide("202", """{"type": "video", "uid": "v2", "video_url": "http://127.0.0.1:9/none.mp4"}"""),
            slide("203", text("t3", "Three")),
        )
    ) { Answer(200, "{}") }.use { h ->
        h.until { h.currentIndex == 0 && h.slideView(0) != null }
        // One second is under the two-second autoplay, so the first slide must still be current.
        h.runFor(1000)
        assertEquals(0, h.currentIndex)
        h.until { h.currentIndex == 1 }
        // Autoplay moving on from the first slide counts as exactly one completion.
        assertEquals(1, h.eventCount("BannerCompleted"))

        // The video slide plays while current and stops when the widget pauses.
        val video = (h.slideView(1)!!.children.first() as ViewGroup).children
            .first { it is ContainerLayerView }.let { findVideo(it) }!!
        // The video only starts once its slide is current, so this waits for playback.
        h.until { video.player?.playWhenReady == true }
        h.view.widgetPause()
        // 4000 ms covers two autoplay periods, so staying on slide 1 shows that the pause also
        // holds the autoplay timer.
        h.runFor(4000)
        assertEquals(1, h.currentIndex)
        assertFalse(video.player?.playWhenReady == true)
        h.view.widgetResume()
        h.until { h.currentIndex == 2 }

        // A swipe back moves to the previous slide.
        swipe(h, fromX = 60f, toX = 380f)
        h.until { h.currentIndex == 1 }
        assertEquals(1, h.eventCount("BannerPreviousSwiped"))
    }

    /**
     * Depth-first search that returns the first video layer found under view.
     */
    private fun findVideo(view: View): BannerVideoView? = when (view) {
        is BannerVideoView -> view
        is ViewGroup -> view.children.firstNotNullOfOrNull { findVideo(it) }
        else -> null
    }

    private fun swipe(h: BannerHarness, fromX: Float, toX: Float) {
        val rv = h.contentView.recyclerView
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, t: Long) =
            rv.dispatchTouchEvent(MotionEvent.obtain(start, start + t, action, x, 150f, 0))
        send(MotionEvent.ACTION_DOWN, fromX, 0)
        // Ten moves 10 ms apart spread the drag evenly from fromX to toX, with the release at 110
        // ms.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, step * 10L)
        send(MotionEvent.ACTION_UP, toX, 110)
    }

    @Test
    fun clickFiresRuleElseActionWithUrl() {
        val slides = arrayOf(
            slide("301", button("b1", "Shop", "https://shop.example/1")),
            slide("302", button("b2", "Go", "https://shop.example/2")),
        )
        BannerHarness(widgetJson("\"autoplay\": false", *slides)).use { h ->
            h.until { h.slideView(0) != null && texts(h.slideView(0)!!).isNotEmpty() }
            // With no rules, the click goes to the listener as an action with the button's URL and
            // is also posted to analytics.
            buttonView(h.slideView(0)!!, "Shop").performClick()
            h.until { h.tracked("ActionClicked").isNotEmpty() }
            val (url, payload) = h.actions.single()
            assertEquals("https://shop.example/1", url)
            assertEquals("301", payload.item?.uniqueId)
            assertTrue(h.tracked("ActionClicked").single().body.contains("https://shop.example/1"))
        }
        // A rule matching item 301 takes the click: it triggers the rule and no action is
        // reported.
        BannerHarness(widgetJson("\"autoplay\": false", *slides), rules = listOf(clickRule("\"item_id\": \"301\""))).use { h ->
            h.until { h.slideView(0) != null && texts(h.slideView(0)!!).isNotEmpty() }
            buttonView(h.slideView(0)!!, "Shop").performClick()
            // 500 ms gives an action time to arrive if one were sent, so an empty action list
            // shows it was not sent.
            h.runFor(500)
            assertEquals(1, h.triggered.size)
            assertTrue(h.actions.isEmpty())
        }
    }

    /**
     * Non-matching leaves are not ViewGroups, so the cast throws and runCatching drops them;
     * first() throws if no view has the label.
     */
    private fun buttonView(root: View, label: String): View =
        if (root is TextView && root.text.toString() == label) root
        else (root as ViewGroup).children.mapNotNull { runCatching { buttonView(it, label) }.getOrNull() }.first()

    @Test
    fun impressionsAndViewsReachListenerAndEndpointOnce() = BannerHarness(
        widgetJson("\"autoplay\": false", slide("401", text("t1", "Hi")), slide("402", text("t2", "There")))
    ).use { h ->
        h.until { h.tracked("Impression").isNotEmpty() && h.tracked("WidgetViewed").isNotEmpty() }
        // The extra three seconds show that the impression and view are not reported again.
        h.runFor(3000)
        assertEquals(1, h.eventCount("BannerImpression"))
        assertEquals(1, h.eventCount("BannerViewed"))
        assertEquals(1, h.tracked("Impression").size)
        assertEquals(1, h.tracked("WidgetViewed").size)
        // The banner id goes to the endpoint as a JSON number, not a string.
        assertTrue(h.tracked("Impression").single().body.contains("\"banner_id\":401"))
        assertEquals("401", h.events.first { it.event.type == "BannerImpression" }.payload.item?.uniqueId)
    }

    @Test
    fun productLayersAreAskedFromFallbackThenHydrated() {
        val product = """{"product_id": "p1", "product_group_id": "g1", "title": "Runner", "price": 10,
            "url": "https://shop.example/p1", "currency": "USD"}"""
        BannerHarness(
            widgetJson(
                "\"autoplay\": false",
                slide("501", button("b1", "Buy", "https://shop.example/b", ", \"products\": [{\"product_id\": \"p1\", \"product_group_id\": \"g1\"}]"))
            )
        ) { if (it.path.startsWith("/product/")) Answer(200, "{\"products\": [$product]}") else Answer(200, "{}") }.use { h ->
            h.until { h.hydrations.isNotEmpty() && h.loads.size >= 2 }
            // Exactly one product request is made, sent to the product endpoint with the token in
            // its path and in its authorization header.
            val asked = h.server.received.single { it.path == "/product/token" }
            assertTrue(asked.body.contains("\"product_id\":\"p1\""))
            assertEquals("token", asked.headers["authorization"])
            // The hydration listener gets only the product and group ids the layer asks for, not
            // the fetched details.
            assertEquals(listOf(STRProductInformation("p1", "g1")), h.hydrations.single())
            // Reads the button's products from the latest load, so it reflects each new hydration.
            fun shown() = (h.loads.last().items.single().componentList!!.single { it is BannerButtonComponent } as BannerButtonComponent).products
            assertEquals(listOf("Runner"), shown()?.map { it.title })

            val fromApp = STRProductItem("p1", "g1", "Runner 2", "https://shop.example/p1", null, 12f, null, null, "USD", null, emptyList())
            // The load count is noted first, so the wait below ends only on a load that comes
            // after the app's hydration.
            val before = h.loads.size
            h.provider.hydrateProducts(listOf(fromApp))
            h.until { h.loads.size > before }
            // Products supplied by the app replace the fetched ones, so the new title is shown.
            assertEquals(listOf("Runner 2"), shown()?.map { it.title })
        }
    }
}
