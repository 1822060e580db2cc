/*
 * Predicate that matches any variant whose name equals the captured variant's name; no other field
 * is compared.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import com.fentavio.storyly.core.data.model.product.STRProductVariant

internal class VariantNameMatcher(private val variant: STRProductVariant) : (STRProductVariant) -> Boolean {
    override fun invoke(v: STRProductVariant): Boolean {
        return v.name == variant.name
    }
    
}
