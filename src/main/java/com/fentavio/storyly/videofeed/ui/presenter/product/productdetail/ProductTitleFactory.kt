/*
 * Creates the centered single-line label inside the purchase button, using the layer's purchase
 * button text and text color.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class ProductTitleFactory(
    private val context: Context,
    private val sheet: ProductDetailSheet
) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            // Text too long for one line is shortened with an ellipsis at the end.
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            text = sheet.layer.bottomSheetPurchaseButtonText
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            // This is the same layer color used to tint the cart icon, so the label and icon stay
            // the same color.
            setTextColor(sheet.layer.bottomSheetPurchaseButtonTextColor.color)
            // Alignment follows the CENTER gravity set above.
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        }
    }
    
}
