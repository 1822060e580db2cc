/*
 * Converts a set of internal product information entries into a list of public
 * STRProductInformation, keeping each product id and group id in set iteration order.
 */
package com.fentavio.storyly.swipecard.data.managers.product

import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

internal object ProductInfoMapper :
    (Set<ProductInformation>) -> List<STRProductInformation> {
    override fun invoke(infoSet: Set<ProductInformation>): List<STRProductInformation> {
        return infoSet.map {
            STRProductInformation(it.productId, it.productGroupId)
        }
    }
}
