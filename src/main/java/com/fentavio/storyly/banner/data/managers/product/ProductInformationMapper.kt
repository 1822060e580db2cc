/*
 * Converts a set of internal product records into a list of public product entries, keeping only
 * each record's product ID and product group ID.
 */
package com.fentavio.storyly.banner.data.managers.product

import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

/**
 * Maps internal ProductInformation model to external STRProductInformation model.
 */
internal object ProductInformationMapper : (Set<ProductInformation>) -> List<STRProductInformation> {

    /**
     * The list follows the set's iteration order, and an empty set gives an empty list.
     */
    override fun invoke(infoSet: Set<ProductInformation>): List<STRProductInformation> =
        infoSet.map {
            STRProductInformation(
                it.productId,
                it.productGroupId
            )
        }
}
