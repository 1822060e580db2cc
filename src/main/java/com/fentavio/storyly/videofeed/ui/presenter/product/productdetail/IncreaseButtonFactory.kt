/*
 * Builds the image button that raises the product detail sheet's quantity by one per tap; the
 * click listener calls a companion function, so the same increment can run without a button
 * instance.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.coreinternal.R

internal class IncreaseButtonFactory(
    private val context: Context,
    private val productDetailView: ProductDetailSheet,
) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.st_increase_icon)
        // FIT_XY stretches the icon to whatever bounds the parent gives it, ignoring its aspect
        // ratio.
        scaleType = ImageView.ScaleType.FIT_XY
        setOnClickListener { incrementQuantity(productDetailView, it) }
    }

    internal companion object {
        fun incrementQuantity(productDetailView: ProductDetailSheet, it: View) {
            productDetailView.quantity += 1
        }
    }
}
