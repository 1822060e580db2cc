/*
 * Receives a fetched Typeface and applies it to the card's title, price and old-price text views.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper

internal class TypefaceApplier(private val card: ProductCardView) : (Typeface) -> Unit {
    override fun invoke(typeface: Typeface) = applyTypeface(typeface)

    private fun applyTypeface(typeface: Typeface) {
        // Posting to the main looper lets the font fetch call back from any thread, because views
        // may only be changed on the UI thread.
        Handler(Looper.getMainLooper()).post {
            card.titleTextView.typeface = typeface
            card.priceTextView.typeface = typeface
            card.oldPriceTextView.typeface = typeface
        }
    }
}
