/*
 * Robolectric tests for the rules banner features rely on. They cover how a container layer turns
 * its JSON into LinearLayout spacing and gravity, and which slides survive processing and what
 * index each keeps. They also cover autoplay order and wrap-around, click rules taking precedence
 * over a button's URL, and how product layers pick their products from the product map. Layers and
 * data are decoded straight from JSON strings with DefaultJson. The autoplay and click tests run a
 * full widget through BannerHarness and poll its state with `until`.
 */
package com.fentavio.storyly.banner

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.fentavio.storyly.banner.analytics.BannerTracker
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerData
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.data.ContainerLayer
import com.fentavio.storyly.banner.data.DefaultJson
import com.fentavio.storyly.banner.data.managers.processing.WidgetProcessingManager
import com.fentavio.storyly.banner.data.managers.product.ProductStateManager
import com.fentavio.storyly.banner.ui.UserActionHandler
import com.fentavio.storyly.banner.ui.list.BannerContentView.Companion.advanceToNext
import com.fentavio.storyly.banner.ui.layers.ContainerLayerView
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules the banner's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
internal class BannerRulesTest {
    /**
     * `setup()` drives the activity through its lifecycle, so views and managers built from it get
     * a live Context.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The `!!` is needed because decoding returns null for a layer type it does not know, as the
     * last checks of the first test show.
     */
    private fun layer(text: String) = DefaultJson().decodeFromString(BannerLayerItem.serializer(), text)!!

    /**
     * Each argument must be one complete slide object, because the arguments are joined with
     * commas into the `items` array before decoding.
     */
    private fun items(vararg slides: String): List<BannerItem> =
        DefaultJson().decodeFromString(BannerData.serializer(), """{"items": [${slides.joinToString(",")}]}""").items

    @Test
    fun containerLaysOutChildrenFromTheLayerData() {
        // With widthScale 2, every spacing value in the JSON below comes out doubled in the
        // assertions.
        val config = BannerWidgetConfig(STRPlacementConfig.Builder().build("token")).apply { widthScale = 2f }
        // A horizontal container with centred vertical alignment, end alignment, a gap, padding
        // and its own bottom margin. It holds three children: a text with a top margin, a weighted
        // container and a content-sized container.
        val item = layer(
            """{"type": "container", "uid": "c", "orientation": "horizontal", "v_a": "center", "h_a": "end",
                "gap": 10, "p_t": 4, "p_l": 3, "m_b": 5, "children": [
                {"type": "text", "uid": "t", "text": "A", "m_t": 2},
                {"type": "container", "uid": "n1", "weight": 2, "children": []},
                {"type": "container", "uid": "n2", "width": "content", "height": "content", "children": []}]}"""
        )
        val view = ContainerLayerView(activity, config, item, {}, null)
        // Exact 400×300 specs stand in for a parent, so measuring and layout have run before any
        // value is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 300)

        // Spacing is scaled by widthScale × heightScale: padding 4 → 8, 3 → 6; own margin 5 → 10.
        assertEquals(8, view.paddingTop)
        // Left padding 3 doubled gives 6.
        assertEquals(6, view.paddingLeft)
        assertEquals(10f, view.scaledValues.viewSpacingScaledValues.bottomMargin)
        // `single` also checks that the container holds exactly one LinearLayout among its direct
        // children.
        val row = view.children.single { it is LinearLayout } as LinearLayout
        assertEquals(LinearLayout.HORIZONTAL, row.orientation)
        // "center" becomes CENTER_VERTICAL and "end" becomes END, combined into one gravity on the
        // row.
        assertEquals(Gravity.CENTER_VERTICAL or Gravity.END, row.gravity)
        // The destructuring follows child order: the text, then the weighted container, then the
        // content-sized one.
        val (text, weighted, wrapped) = row.children.map { it.layoutParams as LinearLayout.LayoutParams }.toList()
        // The scaled gap (20) is split in halves around each child along the row.
        assertEquals(10, text.rightMargin)
        // The text's own m_t of 2 is doubled to 4.
        assertEquals(4, text.topMargin)
        // Width 0 together with weight 2 lets LinearLayout hand the leftover row width out by
        // weight.
        assertEquals(0, weighted.width)
        assertEquals(2f, weighted.weight)
        // "content" for width and height maps to WRAP_CONTENT.
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, wrapped.width)
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, wrapped.height)
        // A child between two others gets half the gap on both sides.
        val texts = ContainerLayerView(activity, config, layer(
            """{"type": "container", "uid": "c3", "orientation": "horizontal", "gap": 10, "children": [
                {"type": "text", "uid": "a", "text": "A"}, {"type": "text", "uid": "b", "text": "B"},
                {"type": "text", "uid": "c", "text": "C"}]}"""
        ), {}, null).children.single { it is LinearLayout } as LinearLayout
        val middle = texts.getChildAt(1).layoutParams as LinearLayout.LayoutParams
        // A gap of 10 scales to 20; half of that, 10, goes on each side of the middle child.
        assertEquals(10 to 10, middle.leftMargin to middle.rightMargin)
        // An unknown layer type is dropped; a missing uid gets a generated one.
        assertEquals(null, DefaultJson().decodeFromString(BannerLayerItem.serializer(), """{"type": "sticker"}"""))
        assertTrue(layer("""{"type": "text", "text": "x"}""").uid.isNotEmpty())
    }

    @Test
    fun expiredHiddenAndLockedSlidesAreLeftOutAfterNumbering() {
        // The manager is built from the activity, a config with default scaling and a tracker.
        val manager = WidgetProcessingManager(activity, BannerWidgetConfig(STRPlacementConfig.Builder().build("token")), BannerTracker(activity))
        // Slide 1 has an end date in the past, slide 3 asks for a user field, and slide 4 has an
        // end date far in the future.
        val data = DefaultJson().decodeFromString(
            BannerData.serializer(),
            """{"items": [${slide("1", "", itemExtra = ", \"end_date\": \"2001-01-01T00:00:00Z\"")},
                ${slide("2", "")}, ${slide("3", "", itemExtra = ", \"user_fields\": [\"name\"]")},
                ${slide("4", "", itemExtra = ", \"end_date\": \"2999-01-01T00:00:00Z\"")}]}"""
        )
        // The placement filter runs on the raw data first. The data is then published as content
        // and a WidgetData queue item is added for processQueueItem to handle.
        manager.userFilterLazy.value.applyPlacementFilter(manager.config!!, data)
        manager.contentProperty.value = data
        manager.queueManagerLazy.value.add(STRQueueItem(type = STRQueueItemType.WidgetData))
        manager.processQueueItem()

        // The processed items are read straight after processQueueItem returns, with no waiting.
        val shown = manager.processedContentProperty.value!!.items
        // Slides 1 and 3 are dropped. Expiry removes slide 1 first, so 2, 3 and 4 are numbered 0,
        // 1 and 2, and removing slide 3 afterwards leaves indexes 0 and 2.
        assertEquals(listOf("2", "4"), shown.map { it.itemId })
        // Indexes are given after expiry and before the hidden item is removed.
        assertEquals(listOf(0, 2), shown.map { it.index })
        // The raw content still holds all four slides; the result is written to
        // processedContentProperty.
        assertEquals(4, manager.contentProperty.value!!.items.size)
    }

    /**
     * With autoplay off, only the explicit advanceToNext calls move the slides. The first wait
     * makes sure slide 0 has a view before stepping.
     */
    @Test
    fun autoplayGoesInOrderAndWrapsToTheFirstSlide() = BannerHarness(
        widgetJson("\"autoplay\": false", slide("601", text("a", "A")), slide("602", text("b", "B")), slide("603", text("c", "C")))
    ).use { h ->
        h.until { h.currentIndex == 0 && h.slideView(0) != null }
        val order = mutableListOf(h.currentIndex)
        // Three steps over three slides must come back to slide 0.
        repeat(3) {
            val before = h.currentIndex
            h.contentView.advanceToNext()
            // Advancing completes on the main looper, so each step waits for the index to change
            // before recording it.
            h.until { h.currentIndex != before }
            order.add(h.currentIndex)
        }
        assertEquals(listOf(0, 1, 2, 0), order)
        // One Complete event is expected for each slide that was left.
        h.until { h.tracked("Complete").size == 3 }
        // The regex pulls the numeric banner_id out of each raw event body, so the order of the
        // events can be compared with the slide ids.
        assertEquals(
            listOf(601, 602, 603),
            h.tracked("Complete").map { Regex("\"banner_id\":(\\d+)").find(it.body)!!.groupValues[1].toInt() }
        )
    }

    @Test
    fun clickRulesComeBeforeTheAction() {
        val slides = arrayOf(
            slide("701", button("b1", "One", "https://shop.example/1")),
            slide("702", button("b2", "Two", "https://shop.example/2")),
        )
        // The first rule matches button b2 by uid, the second matches slide 702, and the third
        // names an item that no slide has.
        val rules = listOf(clickRule("\"uid\": \"b2\""), clickRule("\"item_id\": \"702\""), clickRule("\"item_id\": \"709\""))
        // Autoplay is off, so the slides stay put while buttons are pressed.
        BannerHarness(widgetJson("\"autoplay\": false", *slides), rules = rules).use { h ->
            h.until { h.contentView.items?.size == 2 }
            val handler = UserActionHandler(h.view, h.contentView)
            val (first, second) = h.contentView.items!!
            // The tracking data holds one top-level container layer whose single child is the
            // slide's button.
            fun button(item: BannerItem) = (item.lazyTrackingData.value!!.layers.single().layer as ContainerLayer).layers!!.single()!!

            // Both the uid rule and the item rule match the second slide's button: both fire, no action.
            item(second).url = "https://shop.example/2"
            // The handler is called as a function with the slide and the pressed layer.
            handler(second, button(second))
            // Both matching rules fire, and the URL is held back.
            assertEquals(2, h.triggered.size)
            assertTrue(h.actions.isEmpty())

            // No rule matches the first slide: its URL goes to the listener.
            item(first).url = "https://shop.example/1"
            handler(first, button(first))
            // The count stays at 2, so nothing fired for the first slide.
            assertEquals(2, h.triggered.size)
            // The URL arrives as the first element of the recorded pair.
            assertEquals("https://shop.example/1", h.actions.single().first)
        }
    }

    /**
     * `!!` means each slide's tracking data must already exist once the harness reports the items.
     */
    private fun item(item: BannerItem) = item.lazyTrackingData.value!!

    @Test
    fun productLayersTakeTheirOwnProductsFromTheMap() {
        // Builds a `products` fragment that starts with a comma, ready to be appended to a
        // button's JSON.
        val products = { ids: String -> """, "products": [$ids]""" }
        // Slide 801 holds button b1 with product p1 of g1 at top level, and a nested container
        // holding button b2 with p9 of g9.
        val slides = items(
            slide(
                "801", button("b1", "Buy", "u", products("""{"product_id": "p1", "product_group_id": "g1"}""")) +
                    """, {"type": "container", "uid": "n", "children": [${button("b2", "Buy", "u", products("""{"product_id": "p9", "product_group_id": "g9"}"""))}]}"""
            )
        )
        // A product with the given id and group, a title of "T" plus the id, price 1 and currency
        // USD.
        fun item(id: String, group: String) = STRProductItem(id, group, "T$id", "", null, 1f, null, null, "USD", null, emptyList())
        val state = ProductStateManager()
        // The map knows only group g1, with two products, p1 and p2.
        state.productMap.value = mapOf("g1" to listOf(item("p1", "g1"), item("p2", "g1")))
        // Selection is worked out from the layers of all the slides, nested containers included.
        state.refreshSelection(slides)

        // p9 of g9 is selected even though the map has no g9, so the selected ids come from the
        // layers and not from the map.
        assertEquals(
            setOf(ProductInformation(null, "p1", "g1"), ProductInformation(null, "p9", "g9")),
            state.selectedIds.value
        )
        val buttons = slides.single().toBannerSlide().componentList!!.filterIsInstance<com.fentavio.storyly.banner.data.BannerButtonComponent>()
        // b1 gets only p1, not p2 from the same group. b2 gets an empty list, because g9 is
        // missing from the map.
        assertEquals(listOf(listOf("p1"), emptyList()), buttons.map { b -> b.products!!.map { it.productId } })
    }
}
