/*
 * Empty callback interface for the product list; it declares no methods.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList;

public interface ProductListCallback {
}
