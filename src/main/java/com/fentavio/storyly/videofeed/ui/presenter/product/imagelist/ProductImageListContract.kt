/*
 * Marker interface with no members, implemented by ImageListAdapter and accepted by
 * ItemsDiffCallback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist

internal interface ProductImageListContract
