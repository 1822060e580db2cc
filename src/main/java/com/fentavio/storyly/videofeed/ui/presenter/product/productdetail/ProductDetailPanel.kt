/*
 * The product detail bottom sheet over the feed item: a close button, a message bar (panelView
 * with titleText, shown when a cart request fails), the variant choices and the ProductDetailSheet
 * of the chosen product. products are the products of one product group; choosing a variant shows
 * the product that carries it. Buy now hands the product and quantity to onProductAdded (without one, buy now opens the product URL through onBuyNowClick); a success
 * dismisses the sheet with reason 2, which reports onBuyNowSuccess.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.data.model.product.STRProductVariant
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.ui.presenter.product.variant.ProductVariantView
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ProductDetailPanel(
    context: Context,
    internal val products: List<STRProductItem>,
    internal val config: VideoFeedConfig,
    private val onResume: () -> Unit,
    internal val layer: ProductLayerItem,
    internal val localizationManager: LocalizationManager?
) : FrameLayout(context) {

    internal var onBottomSheetDrag: () -> Unit = {}
    internal var onProductSelected: (String, List<STRProductItem>?) -> Unit = { _, _ -> }
    internal var onBuyNowClick: (String, List<STRProductItem>?) -> Unit = { _, _ -> }
    internal var onBuyNowSuccess: () -> Unit = {}
    internal var onWishlistUpdate: ((
        STRProductAnalyticsEvent, STRProductItem, () -> Unit, (String) -> Unit, Boolean
    ) -> Unit)? = null

    /**
     * The cart request of buy now: product, quantity, success and failure continuations.
     */
    internal var onProductAdded: ((STRProductItem, Int, () -> Unit, (String) -> Unit) -> Unit)? = null

    /**
     * Reports the product a variant choice shows (tracked as ProductSelected by the group).
     */
    internal var onVariantProductSelected: ((STRProductItem?) -> Unit)? = null

    /**
     * 1: closed by the user, 2: closed after the cart accepted the product.
     */
    internal var dismissReason: Int = 1

    internal var product: STRProductItem? = products.firstOrNull()
        private set
    internal val selectedProduct: STRProductItem? get() = product

    internal val sheet: ProductDetailSheet = SheetFactory(context, this).invoke()
    internal val selectionView: ProductDetailSheet get() = sheet
    internal val variantView: ProductVariantView = VariantSelectorFactory(context, this).invoke()
    internal val scrollView: NestedScrollView = ScrollViewFactory(context).invoke()
    internal val titleText: TextView = TextView(context)
    internal val panelView: LinearLayout = HiddenRowLayoutFactory(context).invoke()
    private val sheetContainer = FrameLayout(context)
    internal val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = BottomSheetBehavior<FrameLayout>()

    init {
        val padding = ScreenUtils.dpToPx(16).toInt()
        setBackgroundColor(Color.parseColor("#66000000"))
        setOnClickListener { dismiss(1) }
        val coordinator = CoordinatorLayout(context)
        addView(coordinator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        sheetContainer.isClickable = true
        sheetContainer.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = floatArrayOf(padding.toFloat(), padding.toFloat(), padding.toFloat(), padding.toFloat(), 0f, 0f, 0f, 0f)
        }
        val content = ContentLayoutFactory(context).invoke()
        val closeRow = RowLayoutFactory(context).invoke().apply { gravity = Gravity.END }
        val iconSize = ScreenUtils.dpToPx(28).toInt()
        closeRow.addView(CloseButtonFactory(context, this).invoke(), LinearLayout.LayoutParams(iconSize, iconSize))
        content.addView(closeRow, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        content.setPadding(0, padding / 2, padding / 2, 0)

        panelView.setBackgroundColor(Color.parseColor("#FFEBEE"))
        panelView.setPadding(padding, padding / 2, padding, padding / 2)
        panelView.addView(ErrorImageFactory(context).invoke(), LinearLayout.LayoutParams(iconSize, iconSize))
        titleText.setTextColor(Color.parseColor("#212121"))
        panelView.addView(titleText, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = padding / 2
        })
        content.addView(panelView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        content.addView(BrandTextViewFactory(context, this).invoke(), LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply { marginStart = padding })
        content.addView(sheet, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        sheet.variantContainer.addView(variantView)
        scrollView.addView(content)
        sheetContainer.addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        coordinator.addView(sheetContainer, CoordinatorLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ).apply { behavior = bottomSheetBehavior })
        bottomSheetBehavior?.apply {
            isHideable = true
            // auto, as in a layout: the group opens the sheet collapsed, and a peek of 0 leaves it below the screen
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(BottomSheetStateListener(this, this@ProductDetailPanel))
        }
        ViewTreeWalker.walk(scrollView, BottomSheetTouchFactory(this))
        showProduct()
    }

    /**
     * Shows the product that carries the chosen variant and keeps the other chosen values (e.g.
     * the size when the colour changes) where such a product exists.
     */
    fun selectVariant(variant: STRProductVariant) {
        val current = product?.variants.orEmpty()
        val candidates = products.filter { p -> p.variants.any { it.name == variant.name && it.value == variant.value } }
        product = candidates.maxByOrNull { p ->
            current.count { c -> c.name != variant.name && p.variants.any { it.name == c.name && it.value == c.value } }
        } ?: product
        showProduct()
    }

    /**
     * Tracks the product a variant choice shows.
     */
    fun onProductSelected(product: STRProductItem?) {
        onVariantProductSelected?.invoke(product)
    }

    private fun showProduct() {
        sheet.bindProduct(product)
        variantView.setup(products.flatMap { it.variants }, product?.variants.orEmpty())
    }

    /**
     * Step 2: the cart took the product; the sheet closes and onBuyNowSuccess follows.
     */
    fun updateStep(step: Int) {
        if (step == 2) dismiss(2)
    }

    fun animatePanel(onEnd: () -> Unit) {
        onEnd()
    }

    fun dismiss(reason: Int) {
        dismissReason = reason
        val behavior = bottomSheetBehavior ?: return
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN || !sheetContainer.isLaidOut) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            BottomSheetStateListener(behavior, this).onStateChanged(sheetContainer, BottomSheetBehavior.STATE_HIDDEN)
        } else {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun resume() {
        onResume()
    }
}
