/*
 * Runs the video feed widget as a placement would, through the widget factory found by
 * ServiceLoader. It talks to two loopback servers. One serves media files from stubs/data/media.
 * The other answers placement, analytics and product requests, and stubProducts answers the
 * product ones. load() feeds in the sample placement and waits for the product fallback and the
 * host hydration. openShop() then opens one group in the player. The tests tap the product tag,
 * card and catalog, and check the detail sheet and the cart and wishlist calls to the host. They
 * also check that products come from the fallback once and are then replaced by host hydration.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fentavio.storyly.canvas.stubProducts
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetProductListener
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.ui.STRVideoFeedWidget
import com.fentavio.storyly.videofeed.ui.VideoFeedWidget
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import com.fentavio.storyly.videofeed.ui.presenter.product.ProductTagView
import com.fentavio.storyly.videofeed.ui.presenter.product.productdetail.ProductDetailPanel
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ClipLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerContainer
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductItemView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductListView
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** Commerce in the feed player, from the sample's "Sneaker shop" item (tag p1/p2, card p3, catalog p1, p3, p5). */
@RunWith(RobolectricTestRunner::class)
class VideoFeedCommerceTest {
    /**
     * ignoreUnknownKeys lets the sample JSON carry fields that the data classes lack.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val media = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Serves a file by the last segment of the path only, so any path under /media/ maps into
        // the same folder.
        createContext("/media/") { ex ->
            val bytes = File("stubs/data/media", ex.requestURI.path.substringAfterLast('/')).readBytes()
            ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    /**
     * Filled in for {{host}} in the sample so its media URLs reach this server; stubProducts
     * receives it too.
     */
    private val host = "http://127.0.0.1:${media.address.port}"
    private val server = LocalHttpServer { if (it.path.startsWith("/product/")) stubProducts(it, host) else Answer(200, "{}") }
    private val hydrations = mutableListOf<List<STRProductInformation>>()
    private val events = mutableListOf<STRProductEvent>()
    /**
     * Each cart and wishlist request keeps its callbacks, so a test chooses when and how the host
     * answers.
     */
    private val carts = mutableListOf<Triple<STRCartItem?, (() -> Unit)?, ((String?) -> Unit)?>>()
    private val wishlists = mutableListOf<Triple<STRProductEvent, (() -> Unit)?, ((String?) -> Unit)?>>()
    private lateinit var provider: VideoFeedDataProvider
    private lateinit var widget: STRVideoFeedWidget

    @After
    fun close() { server.close(); media.stop(0) }

    /**
     * Gives about one second of main-looper time in 50 ms steps, with short sleeps so background
     * threads can post back between steps.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) }

    /**
     * Reads the sample placement with {{host}} filled in and sets fill_screen by text replacement,
     * which only matches the exact text "fill_screen": false. It then passes the first widget to
     * the provider as network data.
     */
    private fun setData(fillScreen: Boolean = false) = provider.setData(InternalWidgetData(json.decodeFromJsonElement(STRWidgetData.serializer(),
        json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText().replace("{{host}}", host)
            .replace("\"fill_screen\": false", "\"fill_screen\": $fillScreen"))
            .jsonObject["widgets"]!!.jsonArray[0]), ResponseDataSource.Network))

    /** The widget as the placement makes it, fed the sample; returns once the product fallback has answered. */
    private fun load(fillScreen: Boolean = false): STRWidget {
        // The full-screen presenter is a separate widget type with its own factory.
        val type = if (fillScreen) STRWidgetType.VideoFeedPresenter else STRWidgetType.VideoFeed
        val factory = java.util.ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == type }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The provider is made and set up with its listener and config first, and is then handed
        // to create, which builds the view on it.
        provider = factory.createProvider(activity, factory.createRuleManager()) as VideoFeedDataProvider
        provider.productListener = object : STRDataProviderProductListener {
            override fun onHydration(products: List<STRProductInformation>) { hydrations += products }
        }
        // The three URL templates route placement, analytics and product calls to the local
        // server; with the token "videofeed", the product call arrives at /product/videofeed.
        provider.config = factory.createConfig(STRPlacementConfig.Builder()
            .setNetworkConfig(STRNetworkConfig("${server.url}/placement/{token}", "${server.url}/analytics/{token}", "${server.url}/product/{token}"))
            .build("videofeed")) as VideoFeedConfig
        val view = factory.create(activity, provider)
        (view as? STRVideoFeedWidget)?.let { widget = it }
        view.trackingEnabled = true
        view.productListener = object : STRWidgetProductListener {
            override fun onProductEvent(widget: STRWidget, event: STRProductEvent) { events += event }
            override fun onUpdateWishlist(widget: STRWidget, item: STRProductItem?, event: STRProductEvent, onSuccess: (() -> Unit)?, onFail: ((String?) -> Unit)?) {
                wishlists += Triple(event, onSuccess, onFail)
            }
            override fun onUpdateCart(widget: STRWidget, change: STRCartItem?, onSuccess: (() -> Unit)?, onFail: ((String?) -> Unit)?) {
                carts += Triple(change, onSuccess, onFail)
            }
        }
        // The view is 720 by 400, inside a frame set as the activity's content.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(720, 400)) })
        setData(fillScreen)
        // Waits until the host has been asked to hydrate and the provider's product map holds
        // products.
        awaitOnMain { hydrations.isNotEmpty() && provider.processingManager.productStateManager.productMap.value.isNotEmpty() }
        idle()
        return view
    }

    /** Opens the "Sneaker shop" group in the player; returns the player's window. */
    private fun openShop(): View {
        // The player has its own window, reached through feedPresenter.
        widget.open("7", null, STRVideoFeedPlayMode.Default)
        idle()
        val root = widget.feedPresenter!!.window!!.decorView
        root.viewTreeObserver.dispatchOnPreDraw() // as the display's next frame does
        idle()
        return root
    }

    /**
     * Lists the view and all its descendants, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    private inline fun <reified T : View> View.find(): List<T> = all().filterIsInstance<T>()

    /** A tap on the tag, then on its panel, opens the product sheet. */
    private fun openTagSheet(root: View): ProductDetailPanel {
        val tag = root.find<LayerContainer>().single()
        // The primary button opens the tag's panel, and a click on the panel opens the sheet,
        // which appears after idle.
        LayerContainer.getPrimaryButton(tag).performClick()
        LayerContainer.getPanel(tag).performClick()
        idle()
        return root.find<ProductDetailPanel>().single()
    }

    @Test
    fun theTagOpensTheSheetWithImagesTitlePricesAndVariantsAndAVariantChoiceShowsItsProduct() {
        load()
        val root = openShop()
        val tag = root.find<LayerContainer>().single()
        // The tag shows the title, then the sale price, then the regular price.
        assertEquals(listOf("Trail Runner", "\$69.90", "\$89.90"), listOf(tag.titleText, tag.priceText, tag.oldPriceText).map { it.text.toString() })
        // The panel opens with a pop of the tag, and closes sliding out before it hides.
        LayerContainer.getPrimaryButton(tag).performClick()
        // Right after the click the button is disabled. After idle, the next click starts the
        // close, and the panel stays visible until the slide ends.
        assertFalse(LayerContainer.getPrimaryButton(tag).isEnabled)
        idle()
        LayerContainer.getPrimaryButton(tag).performClick()
        assertEquals(View.VISIBLE, LayerContainer.getPanel(tag).visibility)
        idle()
        assertEquals(View.GONE, LayerContainer.getPanel(tag).visibility)
        val sheet = openTagSheet(root)
        // Opening the sheet sends ProductSheetOpened and then ProductSelected, with nothing before
        // them.
        assertEquals(listOf(STRProductEvent.ProductSheetOpened, STRProductEvent.ProductSelected), events)
        assertEquals(1, sheet.sheet.imageList.getAdapter()!!.itemCount)
        assertEquals("Trail Runner", sheet.sheet.titleText.text.toString())
        assertEquals("\$69.90" to "\$89.90", sheet.sheet.salesPriceText.text.toString() to sheet.sheet.oldPriceText.text.toString())
        assertTrue(sheet.sheet.oldPriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // The chips offer the variant values 40, 41 and Red, in that order.
        assertEquals(listOf("40", "41", "Red"), sheet.variantView.chips.keys.map { it.value })
        assertEquals("1", sheet.sheet.quantityText.text.toString())

        // Choosing 41 switches the sheet to p2, selects that chip and sends ProductSelected again.
        sheet.variantView.chips.entries.first { it.key.value == "41" }.value.performClick()
        assertEquals("p2", sheet.product?.productId)
        assertTrue(sheet.variantView.chips.entries.first { it.key.value == "41" }.value.isSelected)
        assertEquals(STRProductEvent.ProductSelected, events.last())
    }

    @Test
    fun theFullScreenWidgetFormatsThePricesAsTheListWidgetsPlayerDoes() {
        // The fill_screen sample gives a VideoFeedWidget, and the tag is found among the widget's
        // own views.
        val full = load(fillScreen = true) as VideoFeedWidget
        full.open("7")
        idle()
        full.viewTreeObserver.dispatchOnPreDraw() // as the display's next frame does
        idle()
        val tag = full.find<LayerContainer>().single()
        assertEquals("\$69.90" to "\$89.90", tag.priceText.text.toString() to tag.oldPriceText.text.toString())
    }

    @Test
    fun theCardAndTheCatalogShowTheirProductsAndACatalogItemOpensItsDetail() {
        load()
        val root = openShop()
        val card = root.find<ClipLayerView>().single()
        assertEquals("City Tote" to "\$45.00", card.titleText.text.toString() to card.priceText.text.toString())
        val list = root.find<ProductListView>().single()
        // The list is measured and laid out at 1000 by 300 by hand so all three items get view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 300)
        // The items keep the catalog's order.
        val items = (0 until list.getAdapter()!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView as ProductItemView }
        assertEquals(listOf("Trail Runner", "City Tote", "Sun Cap"), items.map { it.titleText.text.toString() })
        // Tapping the third item opens the detail sheet on that product.
        items[2].performClick()
        idle()
        val sheet = root.find<ProductDetailPanel>().single()
        assertEquals("Sun Cap" to "\$15.00", sheet.sheet.titleText.text.toString() to sheet.sheet.salesPriceText.text.toString())
    }

    @Test
    fun buyNowGoesToOnUpdateCartAndItsFailureAndSuccessAreShownAndTracked() {
        load()
        val root = openShop()
        val panel = openTagSheet(root)
        assertTrue((panel.scrollView.parent as View).top < panel.height) // the sheet rose into the player
        // Quantity 2 is sent to the host together with the product.
        panel.sheet.quantity = 2
        panel.sheet.buyNowButton.performClick()
        val (item, _, onFail) = carts.single()
        assertEquals("p1" to 2, item!!.product.productId to item.quantity)
        assertFalse(panel.sheet.buyNowButton.isEnabled) // while the cart answers
        // A failure re-enables the button, shows the host's message in the panel title with the
        // panel visible, and sends ProductAddToCartFail.
        onFail!!.invoke("Out of stock")
        idle()
        assertTrue(panel.sheet.buyNowButton.isEnabled)
        assertEquals("Out of stock", panel.titleText.text.toString())
        assertEquals(View.VISIBLE, panel.panelView.visibility)
        assertEquals(STRProductEvent.ProductAddToCartFail, events.last())

        panel.sheet.buyNowButton.performClick()
        // A success sends ProductAddToCartSuccess, removes the detail panel and shows a
        // ProductTagView instead.
        carts.last().second!!.invoke()
        idle()
        assertEquals(STRProductEvent.ProductAddToCartSuccess, events.last())
        assertTrue(root.find<ProductDetailPanel>().isEmpty())
        val added = root.find<ProductTagView>().single() // the "added to cart" sheet, risen too
        assertTrue((added.getChildAt(0) as ViewGroup).getChildAt(0).top < added.height)
    }

    @Test
    fun theWishlistButtonGoesToOnUpdateWishlistShowsTheNewStateAndAFailureRevertsIt() {
        load()
        val sheet = openTagSheet(openShop()).sheet
        // The button is selected at once, before the host answers, and the host is sent
        // WishlistAdded.
        sheet.wishlistButton.performClick()
        assertEquals(STRProductEvent.WishlistAdded, wishlists.single().first)
        assertTrue(sheet.wishlistButton.isSelected)
        // Success keeps the state and is also reported as a product event.
        wishlists.single().second!!.invoke()
        idle()
        assertTrue(sheet.wishlistButton.isSelected)
        assertEquals(STRProductEvent.WishlistAdded, events.last())

        // Removal deselects at once, and a failure puts the selection back.
        sheet.wishlistButton.performClick()
        assertEquals(STRProductEvent.WishlistRemoved, wishlists.last().first)
        assertFalse(sheet.wishlistButton.isSelected)
        wishlists.last().third!!.invoke("offline")
        idle()
        assertTrue(sheet.wishlistButton.isSelected)
    }

    @Test
    fun productsComeFromTheFallbackAskedOnceThenFromTheHostsHydration() {
        load()
        // Only the first load asks the fallback, and its body lists p1, p3 and p5 by product_id.
        val asked = server.received.filter { it.path == "/product/videofeed" }
        assertEquals(1, asked.size)
        assertEquals(listOf("p1", "p3", "p5"), json.parseToJsonElement(asked.single().body).jsonObject["products"]!!.jsonArray
            .map { it.jsonObject["product_id"]!!.jsonPrimitive.content })
        // The same products reach the host for hydration in one call, as id and group pairs.
        assertEquals(listOf(listOf(STRProductInformation("p1", "g1"), STRProductInformation("p3", "g2"), STRProductInformation("p5", "g3"))), hydrations)
        setData() // a new load with the products known asks the fallback no more
        idle()
        assertEquals(1, server.received.count { it.path == "/product/videofeed" })

        // The host's product replaces the fallback's in group g2, and the wishlist hydration marks
        // it; the card then shows the new title and price with wishlist true.
        provider.hydrateProducts(listOf(STRProductItem("p3", "g2", "Tote XL", "https://shop.example/xl", null, 50f, null, null, "USD", null, emptyList())))
        provider.hydrateWishlist(listOf(STRProductInformation("p3", "g2")))
        awaitOnMain { provider.processingManager.productStateManager.productMap.value["g2"]?.singleOrNull()?.title == "Tote XL" }
        val card = openShop().find<ClipLayerView>().single()
        assertEquals("Tote XL" to "\$50.00", card.titleText.text.toString() to card.priceText.text.toString())
        assertEquals(true, card.products?.single()?.wishlist)
    }
}
