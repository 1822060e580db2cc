/*
 * Creates the clickable buy-now row; a tap first puts the sheet into its loading state and then
 * runs the sheet's buy-now callback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal class BuyNowButtonFactory(
    private val context: Context,
    private val sheet: ProductDetailSheet
) : () -> LinearLayout {
    override fun invoke(): LinearLayout = createBuyNowButton()
    
    fun createBuyNowButton(): LinearLayout {
        return LinearLayout(context).apply {
            // Gives each new button its own generated id so it can be referenced in the layout.
            id = View.generateViewId()
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            setOnClickListener {
                // The loading state is set before the callback runs, so the button already shows
                // loading while the handler works.
                sheet.updateBuyNowState(BuyNowState.Loading)
                sheet.onBuyNowClick()
            }
        }
    }
    
}
