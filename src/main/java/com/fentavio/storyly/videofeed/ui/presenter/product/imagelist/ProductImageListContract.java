/*
 * An empty interface that declares no members for implementers.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist;

public interface ProductImageListContract {
}
