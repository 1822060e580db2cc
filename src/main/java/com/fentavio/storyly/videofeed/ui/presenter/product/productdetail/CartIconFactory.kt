/*
 * Creates the purchase-button icon: the layer chooses the drawable, the tint and whether the icon
 * is shown at all.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.coreinternal.R

internal class CartIconFactory(
    private val context: Context,
    private val sheet: ProductDetailSheet
) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            // The value "cart" picks the cart drawable and "purse" the purse drawable; any other
            // value, including an unrecognised one, falls back to the shopping bag drawable.
            setImageResource(
                when (sheet.layer.bottomSheetPurchaseButtonIcon) {
                    "cart" -> R.drawable.st_product_tag_icon_shopping_cart
                    "purse" -> R.drawable.st_product_purse
                    else -> R.drawable.st_product_tag_icon_shopping_bag
                }
            )
            scaleType = ImageView.ScaleType.FIT_XY
            // SRC_IN keeps the drawable's shape and replaces its colors with the button's text
            // color, so the icon matches the label.
            setColorFilter(
                sheet.layer.bottomSheetPurchaseButtonTextColor.color,
                PorterDuff.Mode.SRC_IN
            )
            // GONE removes the icon's space entirely, so a hidden icon leaves no gap in the
            // button.
            visibility = if (sheet.layer.isBottomSheetPurchaseButtonIconVisible) View.VISIBLE else View.GONE
        }
    }
    
}
