/*
 * Tests for the rules the canvas relies on. One checks the geometry of grid templates in
 * CanvasLayoutManager on a bare RecyclerView. The others each run a full widget through CanvasRig:
 * chaining from one video to the next, a click rule taking the place of the action URL,
 * impressions not being repeated, and readiness waiting for product hydration.
 */
package com.fentavio.storyly.canvas

import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.canvas.analytics.event.CanvasEvent
import com.fentavio.storyly.canvas.data.model.GridTemplate
import com.fentavio.storyly.canvas.ui.CanvasLayoutManager
import com.fentavio.storyly.coreinternal.data.model.rule.RecipeRule
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The rules the canvas jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class CanvasRulesTest {

    /**
     * Builds a RecyclerView with spacing 10 and the given ratio, backed by plain views, and
     * returns the bounds of each laid-out child in child order.
     */
    private fun layOut(template: GridTemplate, count: Int, ratio: Double): List<Rect> {
        val grid = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = CanvasLayoutManager(template, 10, ratio)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun getItemCount() = count
            }
        }
        // The width is fixed at 1000 while the height is UNSPECIFIED, so the layout manager picks
        // its own height, which the layout call then uses.
        grid.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        grid.layout(0, 0, 1000, grid.measuredHeight)
        // Only children that were laid out are returned, so items beyond the template's cells do
        // not appear.
        return (0 until grid.childCount).map { grid.getChildAt(it).run { Rect(left, top, right, bottom) } }
    }

    /**
     * In the six-grid, the big first cell is 2 × 326 + 10 = 662 square. Columns start at 0, 336
     * and 672, and the last one ends at 998, leaving 2 px of the 1000 unused.
     */
    @Test
    fun gridTemplatesSizeCellsFromWidthSpacingAndRatio() {
        // three columns: (1000 - 2 * 10) / 3 = 326 px cells; items past the template's cells are not shown
        assertEquals(
            listOf(Rect(0, 0, 662, 662), Rect(672, 0, 998, 326), Rect(672, 336, 998, 662),
                Rect(0, 672, 326, 998), Rect(336, 672, 662, 998), Rect(672, 672, 998, 998)),
            layOut(GridTemplate.SixGrid, 8, 1.0)
        )
        // In the seven-grid, the first and third columns hold tall 326×662 cells around two
        // stacked small ones, and a row of three small cells follows below.
        assertEquals(
            listOf(Rect(0, 0, 326, 662), Rect(336, 0, 662, 326), Rect(336, 336, 662, 662), Rect(672, 0, 998, 662),
                Rect(0, 672, 326, 998), Rect(336, 672, 662, 998), Rect(672, 672, 998, 998)),
            layOut(GridTemplate.SevenGrid, 7, 1.0)
        )
        // two columns of 495 px; template ratio 2 makes rows half as high
        assertEquals(
            listOf(Rect(0, 0, 495, 247), Rect(505, 0, 1000, 247), Rect(0, 257, 495, 504)),
            layOut(GridTemplate.FourGrid, 3, 2.0)
        )
    }

    /**
     * The items are image, video, image, video, so only positions 1 and 3 are videos. The wait
     * holds until the first video is set to play and the second has a player.
     */
    @Test
    fun nextVideoSkipsImagesAndWrapsAroundToTheFirst() =
        CanvasRig(canvasWidget("${image(1)}, ${video(2)}, ${image(3)}, ${video(4)}")).use { rig ->
            rig.await { rig.grid.childCount == 4 && rig.item(1).player?.playWhenReady == true && rig.item(3).player != null }
            val first = rig.item(1).player!!
            val second = rig.item(3).player!!
            // Image cells get no player.
            assertNull(rig.item(0).player)
            assertNull(rig.item(2).player)

            // the end of each video, as the player reports it, starts the next video
            first.pause()
            // The end-of-playback callback is called directly instead of waiting for the clip to
            // finish.
            rig.item(1).onPlaybackEnded!!()
            // The next video is started and the one that ended is left stopped.
            assertTrue(second.playWhenReady)
            assertFalse(first.playWhenReady)

            second.pause()
            // Ending the last video wraps past the images back to the video at position 1.
            rig.item(3).onPlaybackEnded!!()
            assertTrue(first.playWhenReady)
            assertFalse(second.playWhenReady)
        }

    @Test
    fun aRuleForTheClickedItemFiresInsteadOfTheAction() {
        // The rule fires on a click of canvas item "1" in canvas widget 1, and targets banner
        // widget 2.
        val rules = lenientJson.decodeFromString(
            ListSerializer(RecipeRule.serializer()),
            """[{"s_w_id": 1, "s_w_type": "canvas", "s_action": "click", "s_info": {"canvas_item_id": "1"},
                 "t_w_id": 2, "t_w_type": "banner", "t_action": "show", "t_info": {}}]"""
        )
        // Both images carry an action URL, but only item 1 has a rule.
        CanvasRig(canvasWidget("""${image(1, ", \"action_url\": \"https://shop.example/1\"")}, ${image(2, ", \"action_url\": \"https://shop.example/2\"")}"""), rules).use { rig ->
            rig.await { rig.grid.childCount == 2 }

            // The rule's source is reported through the rule listener, and no action reaches the
            // widget listener.
            rig.item(0).performClick()
            assertEquals(listOf(rules.single().source), rig.triggered)
            assertTrue(rig.actions.isEmpty())

            // No rule matches item 2, so its URL goes to the listener and the triggered count
            // stays at 1.
            rig.item(1).performClick()
            assertEquals(1, rig.triggered.size)
            assertEquals(listOf("https://shop.example/2"), rig.actions.map { it.first })
            assertEquals(1, rig.eventCount(CanvasEvent.CanvasActionClicked))
            // Analytics reach the server on other threads, so this waits for the first one to
            // arrive.
            rig.await { rig.tracked("CanvasActionClicked").isNotEmpty() }
            // A further second of looper time lets any duplicate event show up before the count is
            // checked.
            rig.run(1_000)
            assertEquals(listOf("https://shop.example/2"), rig.tracked("CanvasActionClicked").map { it["click_url"]!!.jsonPrimitive.content })
        }
    }

    @Test
    fun impressionsAreNotSentAgainWhenTheItemsAreShownAgain() = CanvasRig(canvasWidget("${image(1)}, ${image(2)}")).use { rig ->
        rig.await { rig.eventCount(CanvasEvent.CanvasItemImpression) == 2 && rig.eventCount(CanvasEvent.CanvasViewed) == 1 }

        // new state from the provider: the grid is set again, images load and lay out again
        rig.provider.hydrateProducts(emptyList())
        // Hydrating with an empty list gives the widget new state; 3 s of looper time lets the
        // grid reload and lay out again.
        rig.run(3_000)
        // detached and attached again: the widget reloads its data into the view
        val parent = rig.widget.parent as ViewGroup
        parent.removeView(rig.widget)
        // Re-attached with the same 1080×1320 size as before.
        parent.addView(rig.widget, ViewGroup.LayoutParams(1080, 1320))
        rig.run(3_000)

        // After both reloads, neither the listener nor the server has seen the view or the
        // impressions again.
        assertEquals(1, rig.eventCount(CanvasEvent.CanvasViewed))
        assertEquals(2, rig.eventCount(CanvasEvent.CanvasItemImpression))
        assertEquals(1, rig.tracked("WidgetViewed").size)
        assertEquals(2, rig.tracked("CanvasItemImpression").size)
    }

    @Test
    fun theWidgetIsReadyOnlyOnceEveryProductItemIsHydrated() {
        // The latch holds the product answer on the server's thread, for up to 8 s, until the test
        // releases it.
        val answer = CountDownLatch(1)
        // the fallback knows only group g1: the g2 item ends hydrated with no product
        val productAnswer = { request: com.fentavio.storyly.test.Received, host: String ->
            answer.await(8, TimeUnit.SECONDS)
            stubProducts(request.copy(body = """{"products": [{"product_group_id": "g1"}]}"""), host)
        }
        // Item 1 carries product p1 of g1, and item 2 carries p3 of g2.
        CanvasRig(canvasWidget("${image(1, product("p1", "g1"))}, ${image(2, product("p3", "g2"))}"), productAnswer = productAnswer).use { rig ->
            rig.await { rig.grid.childCount == 2 && rig.server.received.any { it.path == "/product/token" } }
            // The product request has already arrived; one more second shows that the widget does
            // not report ready while the answer is held back.
            rig.run(1_000)
            assertTrue(rig.ready.isEmpty())

            // Releasing the answer lets hydration finish, and only then does the widget report
            // ready.
            answer.countDown()
            rig.await { rig.ready.isNotEmpty() }
            // The title comes from the g1 entry of stubs/data/products.json.
            assertEquals(listOf("Trail Runner"), rig.item(0).canvasMediaItem!!.toCanvasItem().actionProducts!!.map { it.title })
            // The answer was rewritten to cover only g1, so the g2 item ends hydrated with no
            // products.
            assertNull(rig.item(1).canvasMediaItem!!.toCanvasItem().actionProducts)
        }
    }
}
