/*
 * Checks the product detail panel on its own, with two shirt products that share a group. The
 * panel opens on the first, showing the sale price first and a struck-through old price. A Color
 * variant chip switches the panel to the other product, and the quantity never goes below one.
 * Each call to panel() makes a fresh activity, builds the panel with a currency-and-two-decimals
 * formatter, and sets it as the activity's content.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.graphics.Paint
import android.view.View
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.config.placement.STRProductConfig
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.data.model.product.STRProductVariant
import com.fentavio.storyly.core.util.formatter.STRPriceFormatter
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ColorWrapper
import com.fentavio.storyly.videofeed.data.CtaType
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.ui.presenter.product.productdetail.ProductDetailPanel
import com.fentavio.storyly.videofeed.util.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductDetailSheetTest {

    /**
     * Both products share the group "shirt" and differ by one Color variant, which the panel
     * offers as chips.
     */
    private fun product(id: String, color: String, price: Float, sale: Float?) = STRProductItem(
        id, "shirt", "Shirt $color", "https://shop.local/$id", "A shirt", price, sale, null, "EUR",
        listOf("http://127.0.0.1/$id.png"), listOf(STRProductVariant("Color", color, "color"))
    )

    private fun layer() = ProductLayerItem(
        mutableMapOf(), CtaType.Sheet, "Add to cart", ColorWrapper(-16777216), ColorWrapper(-1), true, "cart",
        true, true, true, true, 5, "Brand", "Go to cart", "Back", "Added", true, ColorWrapper(-16777216),
        ColorWrapper(-1), true, "cart", ColorWrapper(-16777216), ColorWrapper(-1), "Checkout", "Total",
        true, "Removed", "Added", "heart"
    )

    private fun panel(): ProductDetailPanel {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ScreenUtils.updateScreenRect(activity) // as the widget does when it starts
        val placement = STRPlacementConfig.Builder().setProductConfig(STRProductConfig(object : STRPriceFormatter {
            override fun format(price: Float?, currency: String?) = "$currency ${"%.2f".format(price)}"
        })).build("videofeed")
        return ProductDetailPanel(
            activity, listOf(product("p1", "Red", 20f, 15f), product("p2", "Blue", 30f, null)),
            VideoFeedConfig(placement), {}, layer(), null
        ).also { activity.setContentView(it) }
    }

    @Test
    fun sheetShowsProductPricesAndVariantChoiceSwitchesProduct() {
        val panel = panel()
        assertEquals("Shirt Red", panel.sheet.titleText.text.toString())
        assertEquals("EUR 15.00", panel.sheet.salesPriceText.text.toString())
        assertEquals("EUR 20.00", panel.sheet.oldPriceText.text.toString())
        // The old price is drawn struck through.
        assertTrue(panel.sheet.oldPriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        var selected: STRProductItem? = null
        panel.onVariantProductSelected = { selected = it }
        // Clicking the Blue chip makes p2 the panel's product and reports it through
        // onVariantProductSelected.
        panel.variantView.chips.entries.first { it.key.value == "Blue" }.value.performClick()
        assertEquals("p2", panel.product?.productId)
        assertEquals("p2", selected?.productId)
        assertEquals("EUR 30.00", panel.sheet.salesPriceText.text.toString())
        // p2 has no sale price, so the old price view is hidden and its regular price fills the
        // sale price view.
        assertEquals(View.GONE, panel.sheet.oldPriceText.visibility)
    }

    @Test
    fun quantityStaysAtLeastOne() {
        val sheet = panel().sheet
        sheet.quantity = 3
        assertEquals("3", sheet.quantityText.text.toString())
        // 0 is stored as 1, and the text follows the stored value.
        sheet.quantity = 0
        assertEquals(1, sheet.quantity)
        assertEquals("1", sheet.quantityText.text.toString())
    }
}
