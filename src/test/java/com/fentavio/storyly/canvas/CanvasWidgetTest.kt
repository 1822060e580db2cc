/*
 * Drives the canvas widget end to end on Robolectric through CanvasRig, which each test builds
 * from widget JSON and closes with use, so the rig's lifetime bounds every check. Loading, layout
 * and media setup finish asynchronously, so most tests first poll with rig.await until the grid
 * holds the expected number of cells. They then read what the rig records: ready ratios, load
 * payloads, listener actions, event counts and the requests that reached its server. Together the
 * tests cover layout of the sample data, muted one-by-one video playback, focal-point zoom, click
 * routing, one-time impression reporting, and product hydration by the fallback request and then
 * by the app.
 */
package com.fentavio.storyly.canvas

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.fentavio.storyly.canvas.analytics.event.CanvasEvent
import com.fentavio.storyly.canvas.data.CanvasItem
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.font.STRTextView
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** One test per job of the canvas widget, each through the real factory, provider and widget. */
@RunWith(RobolectricTestRunner::class)
class CanvasWidgetTest {

    /**
     * Walks the view tree depth first and collects every STRTextView, so labels nested at any
     * depth inside the widget are found.
     */
    private fun texts(view: View): List<STRTextView> = when (view) {
        is STRTextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Uses single, so the lookup throws when no text view, or more than one, shows exactly this
     * value; a duplicated label fails the test instead of one being picked.
     */
    private fun CanvasRig.text(value: String) = texts(widget).single { it.text == value }

    @Test
    fun sampleDataShowsTitleGridAndButtonAndReportsLoadAndReady() {
        // Takes the one widget in the sample's widgets array and serialises it again as the rig's
        // input; single fails if the file ever lists more than one widget.
        val sample = lenientJson.parseToJsonElement(File("stubs/data/placements/canvas.json").readText())
            .jsonObject["widgets"]!!.jsonArray.single().toString()
        CanvasRig(sample).use { rig ->
            rig.await { rig.ready.isNotEmpty() && rig.grid.childCount == 4 }

            // The ready callback fires exactly once, with the ratio 360/440, about 0.818.
            assertEquals(listOf(360f / 440f), rig.ready)
            assertEquals(View.VISIBLE, rig.text("New this week").visibility)
            assertEquals(View.VISIBLE, rig.text("See all").visibility)
            // 4-grid: two columns of equal square cells, 4 base units apart (scale 3)
            val cells = (0 until 4).map { rig.item(it) }
            // Worked numbers: each cell is 486 px square and the second column starts at 498, so
            // the gap is 498 − 486 = 12 px, which is 4 base units at scale 3; rows use the same 0
            // and 498 offsets, giving a 2 × 2 grid read in row order.
            assertEquals(listOf(0, 498, 0, 498), cells.map { it.left })
            assertEquals(listOf(0, 0, 498, 498), cells.map { it.top })
            assertTrue(cells.all { it.width == 486 && it.height == 486 })
            // Cells 2 and 3 must each have a player.
            assertNotNull(rig.item(2).player)
            assertNotNull(rig.item(3).player)
            // video thumbnails load once the cells are laid out
            rig.await { (2..3).all { rig.item(it).peekImageView().drawable != null } }

            // The first load is reported as coming from the API, and the action URLs keep their
            // item order, with null for the two items that carry none.
            val (payload, source) = rig.loads.first()
            assertEquals(STRDataSource.API, source)
            assertEquals(listOf("https://shop.example/p/p1", null, null, "https://shop.example/caps"), payload.items.map { it.actionUrl })
        }
    }

    @Test
    fun videosPlayMutedOneAfterAnotherAndFollowPauseAndResume() = CanvasRig(canvasWidget("${video(1)}, ${image(2)}, ${video(3)}")).use { rig ->
        rig.await { rig.grid.childCount == 3 && rig.item(0).player?.playWhenReady == true }
        // The image sits in cell 1, so the second video is cell 2; both players are read only
        // after the first one has been asked to play.
        val first = rig.item(0).player!!
        val second = rig.item(2).player!!
        // Both players are muted, and the second is still held while the first runs.
        assertEquals(0f, first.volume)
        assertEquals(0f, second.volume)
        assertFalse(second.playWhenReady)

        // the 2 s clip ends and the next video starts
        rig.await { second.playWhenReady }

        // Pausing the widget stops the video that is playing now, and resuming restarts that same
        // player rather than the first one.
        rig.widget.widgetPause()
        assertFalse(second.playWhenReady)
        rig.widget.widgetResume()
        assertTrue(second.playWhenReady)
    }

    @Test
    fun aVideoZoomedOutByItsFocalPointStaysCentredInItsCell() =
        CanvasRig(canvasWidget(video(1).dropLast(1) + ", \"focal_point\": {\"z\": 0.5}}")).use { rig ->
            rig.await { rig.grid.childCount == 1 && rig.item(0).player != null }
            // A 16:9 size is set by hand and the transform recomputed, so the zoomed-out video,
            // with z 0.5 from its focal point, must keep a horizontal translation of 0.
            rig.item(0).videoSize = 1920 to 1080
            rig.item(0).updateVideoTransform()
            assertEquals(0f, rig.item(0).children.single { it is TextureView }.translationX)
        }

    @Test
    fun itemAndButtonClicksReachTheListenerAndTheAnalyticsEndpoint() =
        CanvasRig(canvasWidget("""${image(1, ", \"action_url\": \"https://shop.example/p/1\"")}, ${image(2)}""")).use { rig ->
            rig.await { rig.grid.childCount == 2 }

            // One click on the first item, which has its own action URL, and one on the See all
            // button; both must reach the listener in that order, each with a CanvasItem holding
            // only the URL.
            rig.item(0).performClick()
            rig.text("See all").performClick()

            assertEquals(
                listOf(
                    "https://shop.example/p/1" to CanvasItem("https://shop.example/p/1", null),
                    "https://shop.example/all" to CanvasItem("https://shop.example/all", null)
                ),
                rig.actions.map { (url, payload) -> url to payload.item }
            )
            // Each click also counts one CanvasActionClicked event, while the server requests are
            // awaited separately because they arrive later.
            assertEquals(2, rig.eventCount(CanvasEvent.CanvasActionClicked))
            rig.await { rig.tracked("CanvasActionClicked").size == 2 }
            // Compared as a set, since the two analytics requests are not required to arrive in
            // click order.
            assertEquals(
                setOf("https://shop.example/p/1", "https://shop.example/all"),
                rig.tracked("CanvasActionClicked").map { it["click_url"]!!.jsonPrimitive.content }.toSet()
            )
        }

    @Test
    fun widgetViewedAndItemImpressionsAreReportedOnceEach() = CanvasRig(canvasWidget("${image(1)}, ${image(2)}")).use { rig ->
        rig.await { rig.tracked("CanvasItemImpression").size == 2 && rig.tracked("WidgetViewed").size == 1 }
        // Runs the rig 3 s longer so that any repeated WidgetViewed or impression report would
        // show up in the counts below.
        rig.run(3_000)

        assertEquals(1, rig.tracked("WidgetViewed").size)
        assertEquals(2, rig.tracked("CanvasItemImpression").size)
        assertEquals(1, rig.eventCount(CanvasEvent.CanvasViewed))
        assertEquals(2, rig.eventCount(CanvasEvent.CanvasItemImpression))
    }

    @Test
    fun productItemsAreHydratedByTheFallbackThenByTheApp() =
        CanvasRig(canvasWidget("""${image(1, product("p1", "g1"))}, {"canvas_item_id": 2${product("p3", "g2")}}""")).use { rig ->
            rig.await { rig.ready.isNotEmpty() && rig.hydrations.isNotEmpty() }

            // The fallback hydration asks the product endpoint once, listing both product IDs in
            // item order, p1 then p3.
            val asked = lenientJson.parseToJsonElement(rig.server.received.single { it.path == "/product/token" }.body)
                .jsonObject["products"]!!.jsonArray.map { it.jsonObject["product_id"]!!.jsonPrimitive.content }
            assertEquals(listOf("p1", "p3"), asked)
            // The app's hydration listener gets one call holding both products with their group
            // IDs.
            assertEquals(listOf(listOf(STRProductInformation("p1", "g1"), STRProductInformation("p3", "g2"))), rig.hydrations)
            // the item without an image of its own shows the hydrated product's image
            rig.await { rig.item(1).peekImageView().drawable != null }
            // Item 1 has a product but no image of its own, so it must become visible with the
            // image of the product the fallback returned.
            assertEquals(View.VISIBLE, rig.item(1).peekImageView().visibility)
            // Before the app answers, a click carries the fallback product's URL and title.
            rig.item(1).performClick()
            assertEquals("https://shop.example/p/p3", rig.actions.last().first)
            assertEquals("City Tote", rig.actions.last().second.item!!.actionProducts!!.single().title)

            // The app's own product for p3 replaces the fallback's; the wait polls until item 1
            // holds exactly this object, and the next click carries its URL and the app's product
            // list.
            val appProduct = STRProductItem("p3", "g2", "Tote XL", "https://shop.example/tote-xl", null, 50f, null, null, "USD", null, emptyList())
            rig.provider.hydrateProducts(listOf(appProduct))
            rig.await { rig.item(1).canvasMediaItem?.productData?.findItem() == appProduct }
            rig.item(1).performClick()
            assertEquals("https://shop.example/tote-xl" to listOf(appProduct), rig.actions.last().let { it.first to it.second.item!!.actionProducts })
        }
}
