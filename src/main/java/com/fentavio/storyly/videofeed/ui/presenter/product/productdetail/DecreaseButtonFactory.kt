/*
 * Creates the minus control for the quantity stepper; it starts disabled and dimmed.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.coreinternal.R

internal class DecreaseButtonFactory(
    private val context: Context,
    private val sheet: ProductDetailSheet
) : () -> AppCompatImageView {
    /**
     * Each call builds a new view with its own click listener tied to the same sheet.
     */
    override fun invoke(): AppCompatImageView = createDecreaseButton()
    
    fun createDecreaseButton(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            setImageResource(R.drawable.st_decrease_icon)
            scaleType = ImageView.ScaleType.FIT_XY
            // A disabled view does not fire its click listener, so taps have no effect until
            // something enables it.
            isEnabled = false
            // The reduced alpha marks the control as unavailable while it is disabled.
            alpha = .3f
            // This only decreases the sheet's quantity by one and applies no lower bound itself.
            setOnClickListener { sheet.quantity -= 1 }
        }
    }
    
}
