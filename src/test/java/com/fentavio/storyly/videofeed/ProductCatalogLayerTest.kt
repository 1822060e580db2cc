/*
 * Builds a product catalog layer by hand, outside any widget. It checks that the layer lists its
 * products with sale and old prices, and that a tap on an item opens that product and reports one
 * catalog click. The layer gets a placement whose formatter writes the currency and two decimals.
 * It also gets a ProductLayerItem with two single-product entries and a StorylyLayerItem that
 * wraps both. The layer is bound, given a safe frame and attached to an activity. The main looper
 * is then idled so the list lays out its items before they are read.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.config.placement.STRProductConfig
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.util.formatter.STRPriceFormatter
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ColorWrapper
import com.fentavio.storyly.videofeed.data.CtaType
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyProductListLayer
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.SafeFrame
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductItemView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductListLayer
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductListView
import com.fentavio.storyly.videofeed.util.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductCatalogLayerTest {

    /**
     * Uses the id as the group too and gives each product one image URL on loopback; a null sale
     * leaves only the regular price.
     */
    private fun product(id: String, price: Float, sale: Float?) = STRProductItem(
        id, id, "Shirt $id", "https://shop.local/$id", null, price, sale, null, "EUR", listOf("http://127.0.0.1/$id.png"), emptyList()
    )

    @Test
    fun catalogShowsProductsAndItemTapOpensItsDetail() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Gives ScreenUtils the activity's screen before any layer view is made.
        ScreenUtils.updateScreenRect(activity)
        val placement = STRPlacementConfig.Builder().setProductConfig(STRProductConfig(object : STRPriceFormatter {
            // For 15f in EUR this prints "EUR 15.00".
            override fun format(price: Float?, currency: String?) = "$currency ${"%.2f".format(price)}"
        })).build("videofeed")
        // Each key maps to the products of one entry; p1 has a sale price and p2 has none.
        val products = mutableMapOf(
            ProductInformation(productId = "p1") to listOf(product("p1", 20f, 15f)),
            ProductInformation(productId = "p2") to listOf(product("p2", 30f, null))
        )
        val productLayer = ProductLayerItem(
            products, CtaType.Sheet, "Add to cart", ColorWrapper(-16777216), ColorWrapper(-1), true, "cart",
            true, true, true, true, 5, "Brand", "Go to cart", "Back", "Added", true, ColorWrapper(-16777216),
            ColorWrapper(-1), true, "cart", ColorWrapper(-16777216), ColorWrapper(-1), "Checkout", "Total",
            false, "Removed", "Added", "heart"
        )
        val item = StorylyLayerItem(
            "product_catalog", 5f, 70f, 90f, 20f, null, null, 0f, "catalog", StorylyProductListLayer(),
            productLayer, null, null, null, null
        )

        val layer = ProductListLayer(activity, VideoFeedConfig(placement))
        layer.verticalFeed = true
        val reactions = mutableListOf<AnalyticsEvent2>()
        var opened: List<STRProductItem>? = null
        // Every callback is set, the unused ones to no-ops, and the test keeps only the reactions
        // and the clicked products.
        layer.onUserInteractionStarted = {}
        layer.onUserInteractionEnded = {}
        layer.onWishlistUpdate = { _, _, _, _ -> }
        layer.onUserReaction = { event, _, _, _, _ -> reactions += event }
        layer.onUserActionClicked = { _, _, clicked -> opened = clicked }
        layer.bindLayerItem(item)
        layer.applySafeFrame(SafeFrame(1080f to 1920f, 0f to 0f))
        activity.setContentView(FrameLayout(activity).apply { addView(layer) })
        // Runs the queued layout so the list's view holders exist.
        shadowOf(Looper.getMainLooper()).idle()

        val list = layer.findList()
        assertEquals(2, list.adapter?.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as ProductItemView
        assertEquals("Shirt p1", first.titleText.text.toString())
        // The sale price is shown as the price and the regular price as the old price.
        assertEquals("EUR 15.00", first.priceText.text.toString())
        assertEquals("EUR 20.00", first.oldPriceText.text.toString())

        // The tap passes only the tapped product to onUserActionClicked and sends
        // ProductCatalogClicked once.
        first.performClick()
        assertEquals(listOf("p1"), opened?.map { it.productId })
        assertEquals(listOf(AnalyticsEvent2.ProductCatalogClicked), reactions)
    }

    /**
     * Searches the views depth first and returns the first ProductListView found.
     */
    private fun android.view.ViewGroup.findList(): RecyclerView {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ProductListView) return child
            // A subtree without the list ends in error("no list"). runCatching turns that into
            // null, so the loop goes on to the next child. Only the outermost call lets the error
            // reach the test.
            if (child is android.view.ViewGroup) return runCatching { child.findList() }.getOrNull() ?: continue
        }
        error("no list")
    }
}
