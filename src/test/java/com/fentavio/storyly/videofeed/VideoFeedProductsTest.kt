package com.fentavio.storyly.videofeed

import android.graphics.Paint
import android.os.Looper
import android.view.View
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.data.model.product.STRProductVariant
import com.fentavio.storyly.core.util.formatter.STRPriceFormatter
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ColorWrapper
import com.fentavio.storyly.videofeed.data.CtaType
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.ui.presenter.product.ProductTagView
import com.fentavio.storyly.videofeed.ui.presenter.product.productdetail.ProductDetailPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player's product views: the detail sheet (variants, quantity, prices, cart, wishlist) and the success sheet. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedProductsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val config = VideoFeedConfig(STRPlacementConfig.Builder().build("")).apply {
        placement.product.priceFormatter = object : STRPriceFormatter {
            override fun format(price: Float?, currency: String?) = "$currency $price"
        }
    }

    private fun product(id: String, color: String, price: Float, sale: Float?) = STRProductItem(
        id, "g1", "Shoe $color", "https://shop/$id", "A shoe", price, sale, null, "EUR",
        listOf("https://img/$id.png"), listOf(STRProductVariant("Color", color, "color"))
    )

    private val products = listOf(product("p1", "Red", 20f, 15f), product("p2", "Blue", 22f, null))

    private fun layer() = ProductLayerItem(
        mutableMapOf(ProductInformation("k", "p1", "g1") to products), CtaType.Sheet,
        "Add to cart", ColorWrapper(0xFF000000.toInt()), ColorWrapper(-1), true, "cart",
        true, true, true, true, 5, "Details", "Go to cart", "Back", "Added!", true,
        ColorWrapper(0xFF000000.toInt()), ColorWrapper(-1), true, "bag", ColorWrapper(0xFF000000.toInt()),
        ColorWrapper(-1), "Checkout", "Total", true, "Removed", "Added", "heart"
    )

    private fun panel(): ProductDetailPanel = ProductDetailPanel(context, products, config, {}, layer(), null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSheetShowsTheProductAndAChosenVariantShowsThatVariantsProduct() {
        val panel = panel()
        val chosen = mutableListOf<STRProductItem?>()
        panel.onProductChosen = { chosen += it }
        assertEquals("Shoe Red", panel.sheet.titleText.text.toString())
        // Sale price through the placement's formatter, the old price struck through beside it.
        assertEquals("EUR 15.0", panel.sheet.salesPriceText.text.toString())
        assertEquals("EUR 20.0", panel.sheet.oldPriceText.text.toString())
        assertTrue(panel.sheet.oldPriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        val blue = panel.variantView.chips.entries.first { it.key.value == "Blue" }.value
        blue.performClick()
        assertEquals("p2", panel.selectedProduct?.productId)
        assertEquals(listOf("p2"), chosen.map { it?.productId })
        assertEquals("Shoe Blue", panel.sheet.titleText.text.toString())
        // No discount: one price, no struck price.
        assertEquals("EUR 22.0", panel.sheet.salesPriceText.text.toString())
        assertEquals(View.GONE, panel.sheet.oldPriceText.visibility)
    }

    @Test
    fun quantityNeverGoesBelowOne() {
        val sheet = panel().sheet
        sheet.quantity += 1
        assertEquals("2", sheet.quantityText.text.toString())
        sheet.quantity -= 1
        sheet.quantity -= 1
        assertEquals(1, sheet.quantity)
        assertEquals("1", sheet.quantityText.text.toString())
    }

    @Test
    fun addToCartPassesProductAndQuantityAndShowsSuccessOrFailure() {
        val panel = panel()
        val calls = mutableListOf<Pair<String, Int>>()
        var success: (() -> Unit)? = null
        var failure: ((String) -> Unit)? = null
        panel.onProductAdded = { item, quantity, onSuccess, onFail ->
            calls += item.productId to quantity; success = onSuccess; failure = onFail
        }
        var succeeded = false
        panel.onBuyNowSuccess = { succeeded = true }
        panel.sheet.quantity = 3
        panel.sheet.buyNowButton.performClick()
        assertEquals(listOf("p1" to 3), calls)
        assertFalse(panel.sheet.buyNowButton.isEnabled)

        failure!!("Out of stock")
        idle()
        assertEquals("Out of stock", panel.titleText.text.toString())
        assertEquals(View.VISIBLE, panel.panelView.visibility)
        assertTrue(panel.sheet.buyNowButton.isEnabled)

        panel.sheet.buyNowButton.performClick()
        success!!()
        idle()
        assertTrue(succeeded)
    }

    @Test
    fun wishlistShowsTheNewStateAndAFailureRevertsIt() {
        val panel = panel()
        val events = mutableListOf<STRProductAnalyticsEvent>()
        var fail: ((String) -> Unit)? = null
        panel.onWishlistUpdate = { event, _, _, onFailure, _ -> events += event; fail = onFailure }
        panel.sheet.wishlistButton.performClick()
        assertEquals(listOf(STRProductAnalyticsEvent.WishlistAdded), events)
        assertTrue(panel.sheet.wishlistButton.isSelected)
        assertEquals(true, panel.selectedProduct?.wishlist)

        fail!!("no")
        idle()
        assertFalse(panel.sheet.wishlistButton.isSelected)
        assertEquals(false, panel.selectedProduct?.wishlist)
    }

    @Test
    fun theSuccessSheetsCartButtonHandsOnTheProductsAndResumes() {
        var basket: List<STRProductItem>? = null
        var resumed = 0
        val view = ProductTagView(context, config, layer(), { basket = it }, { resumed++ })
        view.cartButton.performClick()
        assertEquals(2, view.clickAction)
        // The sheet was never shown, so hiding reports at once through the dismiss callback.
        com.fentavio.storyly.videofeed.ui.presenter.product.BottomSheetDismissCallback(view.bottomSheetBehavior!!, view)
            .onStateChanged(view, 5)
        assertEquals(listOf("p1", "p2"), basket?.map { it.productId })
        assertEquals(1, resumed)
    }
}
