/*
 * The states of the product detail: default, loading or disabled.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail;

public enum ProductDetailState {
    Default,
    Loading,
    Disabled
}
