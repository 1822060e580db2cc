/*
 * The sheet shown after the cart took a product: the success icon and message, a "go to cart"
 * button and a back button. Both buttons hide the sheet; once hidden, BottomSheetDismissCallback
 * removes it, runs the basket step if the cart button was tapped (clickAction 2) and resumes.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ProductTagView(
    context: Context,
    internal val config: VideoFeedConfig,
    internal val layer: ProductLayerItem,
    private val onBasketClick: (List<STRProductItem>?) -> Unit,
    private val onResume: () -> Unit
) : FrameLayout(context) {

    /**
     * 1: back button, 2: cart button.
     */
    internal var clickAction: Int = 0

    private val sheetContainer: LinearLayout = ProductContainerFactory(context).invoke()
    internal val bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = BottomSheetBehavior<LinearLayout>()

    init {
        val padding = ScreenUtils.dpToPx(16).toInt()
        val coordinator = CoordinatorLayout(context)
        addView(coordinator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val column = CenteredColumnFactory(context).invoke()
        column.setPadding(padding, padding * 2, padding, padding)
        column.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = floatArrayOf(padding.toFloat(), padding.toFloat(), padding.toFloat(), padding.toFloat(), 0f, 0f, 0f, 0f)
        }
        val iconSize = ScreenUtils.dpToPx(48).toInt()
        column.addView(ProductSuccessIconFactory(context, this).invoke(), LinearLayout.LayoutParams(iconSize, iconSize))
        column.addView(ProductDescriptionFactory(context).invoke().apply { text = layer.successMessage },
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })

        val basket = BasketContainerFactory(context, this).invoke()
        basket.setPadding(padding, padding, padding, padding)
        basket.background = GradientDrawable().apply {
            cornerRadius = padding / 2f
            setColor(layer.successCartButtonBgColor.color)
        }
        val smallIcon = ScreenUtils.dpToPx(20).toInt()
        basket.addView(ProductIconFactory(context, this).invoke(), LinearLayout.LayoutParams(smallIcon, smallIcon).apply {
            marginEnd = padding / 2
        })
        basket.addView(ProductTitleFactory(context, this).invoke().apply { text = layer.successButtonCartText })
        column.addView(basket, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })

        val back = ProductButtonFactory(context, this).invoke().apply {
            text = layer.successButtonBackText
            background = GradientDrawable().apply {
                cornerRadius = padding / 2f
                setColor(layer.successBackButtonBgColor.color)
            }
        }
        column.addView(back, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding / 2 })

        sheetContainer.addView(column, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        coordinator.addView(sheetContainer, CoordinatorLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ).apply { behavior = bottomSheetBehavior })
        bottomSheetBehavior?.apply {
            isHideable = true
            // auto, as in a layout: the group opens the sheet collapsed, and a peek of 0 leaves it below the screen
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(BottomSheetDismissCallback(this, this@ProductTagView))
        }
    }

    /**
     * The cart button's step once the sheet is hidden: hands the layer's products on.
     */
    fun onBasketButtonClicked() {
        onBasketClick(layer.productLists.flatten())
    }

    fun resume() {
        onResume()
    }
}
