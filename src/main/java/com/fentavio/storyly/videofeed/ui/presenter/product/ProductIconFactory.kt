/*
 * Creates the cart button's icon image. Its drawable, tint and visibility all come from the
 * product view's layer.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.coreinternal.R

internal class ProductIconFactory(
    private val context: Context,
    private val productView: ProductTagView
) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            with(productView.layer) {
                // Only the exact strings "cart" and "purse" pick their own drawable. Any other
                // value, including an empty one, falls back to the bag icon.
                setImageResource(
                    when (successCartButtonIcon) {
                        "cart" -> R.drawable.st_product_tag_icon_shopping_cart
                        "purse" -> R.drawable.st_product_purse
                        else -> R.drawable.st_product_tag_icon_shopping_bag
                    }
                )
                // SRC_IN paints every opaque pixel in the cart button text color, so the icon
                // matches the label beside it.
                setColorFilter(successCartButtonTextColor.color, PorterDuff.Mode.SRC_IN)
                visibility = if (isSuccessCartButtonIconVisible) View.VISIBLE else View.GONE
            }
        }
    }
}
