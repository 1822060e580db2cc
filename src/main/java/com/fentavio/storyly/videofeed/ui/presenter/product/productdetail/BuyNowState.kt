/*
 * The buy-now button's state: ready to tap, or waiting for the host's cart answer.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

internal enum class BuyNowState {
    Default,
    Loading
}
