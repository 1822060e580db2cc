/*
 * Robolectric tests of the product layers in the story player: the product tag, the card inside an
 * image layer, and the product list row. A further test covers the binder that attaches store
 * products to a story's layers. open() builds a StoryBarRig from storylayers.json, with {{host}}
 * replaced by the local stubs directory, then creates the widget and records product events and
 * the cart and wishlist callbacks. It opens group "66" and waits until story "661" shows layers.
 * The stub server answers /product/ paths through stubProducts and everything else with an empty
 * JSON object, so productRequests counts the product fetches the widget makes itself.
 */
package com.fentavio.storyly.storybar

import android.app.Activity
import android.os.Looper
import android.view.View
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetProductListener
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.managers.product.ProductLayerBinder
import com.fentavio.storyly.storybar.data.managers.product.ProductStore
import com.fentavio.storyly.storybar.ui.StoryBarWidget
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.storybar.ui.presenter.layer.BaseStorylyLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.ImageLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.ParentLayerView
import com.fentavio.storyly.storybar.ui.presenter.layer.ProductCardInfo
import com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList.ProductItemView
import com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList.StorylyProductLayer
import com.fentavio.storyly.canvas.stubProducts
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The product tag, card and catalog layers in the player (group "Shop" of the layer widget, w_id 2). */
@RunWith(RobolectricTestRunner::class)
class StoryProductLayersTest {
    /**
     * A file URL of the stubs/data directory; it replaces {{host}} in the placement JSON and is
     * passed to stubProducts, so media load from disk.
     */
    private val media = "file://" + File("stubs/data").absolutePath
    /**
     * Requests under /product/ get stub product answers built from media; any other path gets 200
     * with an empty object.
     */
    private val server = LocalHttpServer { if (it.path.startsWith("/product/")) stubProducts(it, media) else Answer(200, "{}") }
    private val productEvents = mutableListOf<STRProductEvent>()
    /**
     * Each onUpdateCart call keeps its change together with its success and failure callbacks, so
     * a test can decide the outcome later.
     */
    private val carts = mutableListOf<Pair<STRCartItem?, Pair<(() -> Unit)?, ((String?) -> Unit)?>>>()
    /**
     * Each onUpdateWishlist call keeps its requested event and both callbacks; the item is not
     * kept.
     */
    private val wishlists = mutableListOf<Triple<STRProductEvent, (() -> Unit)?, ((String?) -> Unit)?>>()
    private lateinit var widget: StoryBarWidget

    /**
     * The stub server is closed after every test.
     */
    @After
    fun close() = server.close()

    /** The widget of the layer sample; the host hydrates [hydrated] when asked (nothing when null). */
    private fun open(hydrated: List<STRProductItem>? = null): StoryBarPresenter {
        // The rig is built from the first widget of the layer sample and the stub server's URL.
        val rig = StoryBarRig(
            StoryBarSample.json.parseToJsonElement(File("stubs/data/placements/storylayers.json").readText().replace("{{host}}", media))
                .jsonObject["widgets"]!!.jsonArray[0].jsonObject,
            server.url
        )
        // The hydration listener is set before awaiting loads so any hydration request reaches it.
        // With hydrated null it does nothing, and the test without hydration then sees one
        // /product/ request.
        rig.provider.productListener = object : STRDataProviderProductListener {
            override fun onHydration(products: List<STRProductInformation>) { hydrated?.let { rig.provider.hydrateProducts(it) } }
        }
        rig.awaitLoads(2)
        val factory = java.util.ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.StoryBar }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The widget is created from the rig's provider and is never added to a layout.
        widget = factory.create(activity, rig.provider) as StoryBarWidget
        widget.productListener = object : STRWidgetProductListener {
            override fun onProductEvent(widget: STRWidget, event: STRProductEvent) { productEvents += event }
            override fun onUpdateWishlist(widget: STRWidget, item: STRProductItem?, event: STRProductEvent, onSuccess: (() -> Unit)?, onFail: ((String?) -> Unit)?) {
                wishlists += Triple(event, onSuccess, onFail)
            }
            override fun onUpdateCart(widget: STRWidget, change: STRCartItem?, onSuccess: (() -> Unit)?, onFail: ((String?) -> Unit)?) {
                carts += change to (onSuccess to onFail)
            }
        }
        // the bar itself stays off screen (only the player is looked at), tracking as when it is shown
        widget.trackingEnabled = true
        // Runs the looper so the widget can take the provider's data before open() is called.
        idle(100)
        // Group "66" is opened with no story id, and awaitLayers below expects its story "661".
        assertTrue(widget.open("66", null, STRStoryBarPlayMode.Default))
        idle(100)
        val dialog = ShadowDialog.getLatestDialog() as StoryPresenterDialog
        // Returns the presenter of the selected group only after awaitLayers confirms layers are
        // shown.
        return dialog.presenterView.getPresenter(dialog.presenterView.selectedStorylyGroupIndex)!!.also { awaitLayers(it) }
    }

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only direct children of the layer container that are BaseStorylyLayer count; other views in
     * it are skipped.
     */
    private fun layers(page: StoryBarPresenter): List<BaseStorylyLayer> =
        (0 until page.layerContainer.childCount).map { page.layerContainer.getChildAt(it) }.filterIsInstance<BaseStorylyLayer>()

    /**
     * Polls up to 300 rounds of 10 ms of looper time and a 10 ms sleep until layers exist and the
     * current story matches storyId; otherwise it fails the test.
     */
    private fun awaitLayers(page: StoryBarPresenter, storyId: String = "661") {
        repeat(300) {
            idle(10)
            if (layers(page).isNotEmpty() && page.currentStoryItem?.id == storyId) return
            Thread.sleep(10)
        }
        error("no layers shown")
    }

    /**
     * Moves to the next story "662", expects exactly one product list layer there, and returns its
     * product cards once any are laid out.
     */
    private fun cards(page: StoryBarPresenter): List<ProductItemView> {
        page.onNextClick(true)
        awaitLayers(page, "662")
        val row = layers(page).filterIsInstance<StorylyProductLayer>().single()
        // Depth-first search that stops at each ProductItemView found and does not look inside it.
        fun views(view: View): List<ProductItemView> = (view as? ProductItemView)?.let { listOf(it) }
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList()
        // Gives the row up to 50 rounds of 10 ms to lay out its cards before failing the test.
        repeat(50) { idle(10); if (views(row).isNotEmpty()) return views(row) }
        error("no product cards")
    }

    /**
     * A getter, so it filters the server's received requests again at each read.
     */
    private val productRequests get() = server.received.filter { it.path.startsWith("/product/") }

    @Test
    fun withoutHostHydrationTheLayersShowTheFallbackProducts() {
        val page = open()
        // Without host hydration exactly one /product/ request goes out.
        assertEquals(1, productRequests.size)
        val tag = layers(page).filterIsInstance<ParentLayerView>().single()
        assertEquals("Trail Runner" to "69.90 USD", tag.titleView.text.toString() to tag.priceView.text.toString())
        // Tapping the tag's action view must expand it.
        tag.actionView.performClick()
        assertTrue(tag.isExpanded)
        // Exactly one image layer on the first story holds a product card.
        val card = layers(page).filterIsInstance<ImageLayer>().mapNotNull { it.findCard() }.single()
        assertEquals("City Tote" to "45.00 USD", card.titleView.text.toString() to card.priceView.text.toString())
        // one card per product group: p1 (of p1 and p2) and p5
        assertEquals(listOf("Trail Runner", "Sun Cap"), cards(page).map { it.titleView.text.toString() })
    }

    /**
     * Returns the view itself when it is a ProductCardInfo, else the first match found depth-first
     * among its children, else null.
     */
    private fun View.findCard(): ProductCardInfo? = this as? ProductCardInfo
        ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findCard() } }

    @Test
    fun hostHydrationIsShownAndNoFallbackIsAsked() {
        // A host product p1 in group g1 at 10 EUR, which replaces the data for the tag's product.
        val shoe = STRProductItem("p1", "g1", "Host shoe", "https://host/p1", null, 10f, null, null, "EUR", null, emptyList())
        val page = open(listOf(shoe))
        // Once the host has hydrated, no /product/ request is made.
        assertTrue(productRequests.isEmpty())
        assertEquals("Host shoe", layers(page).filterIsInstance<ParentLayerView>().single().titleView.text.toString())
    }

    @Test
    fun addToCartGoesToOnUpdateCartAndItsSuccessOrFailureIsShownAndTracked() {
        val card = cards(open()).first()
        // The first card is p1, so a click asks the host for quantity 1 of p1.
        card.addToCartButton.performClick()
        idle()
        val (cart, callbacks) = carts.single()
        assertEquals("p1" to 1, cart!!.product.productId to cart.quantity)
        // Calling the stored success callback shows the "Added to cart" toast.
        callbacks.first!!()
        idle()
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        card.addToCartButton.performClick()
        idle()
        // The second click's failure callback gets "Out of stock", and the toast shows that
        // message after the fixed prefix.
        carts.last().second.second!!("Out of stock")
        idle()
        assertEquals("Could not add to cart: Out of stock", ShadowToast.getTextOfLatestToast())
        // Tracked product events follow the outcomes in order: success, then failure.
        assertEquals(listOf(STRProductEvent.ProductAddToCartSuccess, STRProductEvent.ProductAddToCartFail), productEvents)
    }

    @Test
    fun theWishlistButtonTogglesThroughOnUpdateWishlist() {
        val card = cards(open()).first()
        // Each click stores one request; the test then decides its outcome through the stored
        // callbacks.
        card.wishlistButton.performClick()
        wishlists.last().second!!()
        idle()
        assertEquals("Saved", card.wishlistButton.text.toString())
        card.wishlistButton.performClick()
        // The second click asks for removal, fails with "offline", and leaves the button at
        // "Saved".
        wishlists.last().third!!("offline")
        idle()
        assertEquals("Could not update the wishlist: offline", ShadowToast.getTextOfLatestToast())
        assertEquals("Saved", card.wishlistButton.text.toString())
        card.wishlistButton.performClick()
        // The third click asks for removal again because the failed one changed nothing, and its
        // success turns the label back to "Save".
        wishlists.last().second!!()
        idle()
        assertEquals("Save", card.wishlistButton.text.toString())
        // Requests asked for add, remove, remove, while tracked events record add, failed, remove;
        // a failed request is tracked as WishlistFailed instead of its own event.
        assertEquals(listOf(STRProductEvent.WishlistAdded, STRProductEvent.WishlistRemoved, STRProductEvent.WishlistRemoved), wishlists.map { it.first })
        assertEquals(listOf(STRProductEvent.WishlistAdded, STRProductEvent.WishlistFailed, STRProductEvent.WishlistRemoved), productEvents)
    }

    @Test
    fun aLayerGetsTheNamedProductsOfEachGroupItNamesOrTheWholeGroupOrNone() {
        // Builds a minimal product whose title is its id, priced at 1 with no currency.
        fun product(id: String, group: String) = STRProductItem(id, group, id, "", null, 1f, null, null, "", null, emptyList())
        // Two groups, g1 with p1 and p2 and g2 with p3, with p3 on the wishlist.
        val store = ProductStore().apply {
            productGroups.value = mapOf("g1" to listOf(product("p1", "g1"), product("p2", "g1")), "g2" to listOf(product("p3", "g2")))
            wishlistProductIds.value = setOf("p3")
        }
        // Decodes a one-story group with a single product_tag layer naming the given products and
        // runs the binder on it. It returns the product ids of each bound group, or null when the
        // layer ends up with no product item.
        fun bound(products: String): List<List<String>>? {
            val group = StoryBarSample.json.decodeFromString(StoryGroupItem.serializer(), """{"group_id": "1", "stories": [{"story_id": "1",
                "media": {"layers": [{"type": "product_tag", "uid": "t", "products": $products}]}}]}""")
            ProductLayerBinder(store)(group)
            return group.stories[0].storyContent.layers[0]!!.storylyProductLayerItem?.items()?.map { g -> g.map { it.productId } }
        }
        // a product id alone finds its group; a group id alone takes the whole group
        assertEquals(listOf(listOf("p2"), listOf("p3")), bound("""[{"pid": "p2"}, {"pid": "p3", "pgid": "g2"}]"""))
        assertEquals(listOf(listOf("p1", "p2")), bound("""[{"pgid": "g1"}]"""))
        // An unknown product in an unknown group binds nothing, so the layer has no product item.
        assertEquals(null, bound("""[{"pid": "p9", "pgid": "g9"}]"""))
        // p3 is in wishlistProductIds, and its store entry reads as wishlisted.
        assertEquals(true, store.productGroups.value["g2"]!![0].wishlist)
    }
}
