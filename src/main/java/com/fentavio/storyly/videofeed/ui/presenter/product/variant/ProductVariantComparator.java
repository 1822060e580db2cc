/*
 * Orders product variants by their order values and hands the comparison of those values to a
 * supplied comparator, so whether the order is ascending or descending depends on that delegate.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.variant;

import com.fentavio.storyly.core.data.model.product.STRProductVariant;

import java.util.Comparator;

public final class ProductVariantComparator implements Comparator<STRProductVariant> {

    public final Comparator delegate;

    public ProductVariantComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(STRProductVariant variant, STRProductVariant otherVariant) {
        return this.delegate.compare(variant.getOrder(), otherVariant.getOrder());
    }
}
