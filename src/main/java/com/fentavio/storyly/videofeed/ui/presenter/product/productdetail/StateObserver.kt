/*
 * Property delegate that starts at ProductDetailState.Default and passes each newly assigned state
 * to the sheet's applyState.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StateObserver(private val productDetailView: ProductDetailSheet) :
    ObservableProperty<ProductDetailState>(ProductDetailState.Default) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: ProductDetailState,
        newValue: ProductDetailState,
    ) {
        // ObservableProperty calls this after every assignment, even when the new state equals the
        // old one.
        productDetailView.applyState(newValue)
    }
}
