/*
 * Property delegate for a quantity starting at 1; after each assignment it rewrites the quantity
 * label and calls the sheet's updateQuantity.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class QuantityObserver(private val productDetailView: ProductDetailSheet) :
    ObservableProperty<Int>(1) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        productDetailView.quantityText.text = newValue.toString()
        // isOptionChanged is always passed as true here.
        productDetailView.updateQuantity(count = newValue, isOptionChanged = true)
    }
}
