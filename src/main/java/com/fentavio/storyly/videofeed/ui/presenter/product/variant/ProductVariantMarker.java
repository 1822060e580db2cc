/*
 * An empty interface with no members, so implementers have nothing to provide.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.variant;

public interface ProductVariantMarker {
}
