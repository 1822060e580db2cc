/*
 * Maps the internal product-information set to the public STRProductInformation list, copying only
 * productId and productGroupId for each entry.
 */
package com.fentavio.storyly.videofeed.data.managers.product

import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

internal object ProductInfoMapper : Function1<Set<ProductInformation>, List<STRProductInformation>> {
    override fun invoke(infoSet: Set<ProductInformation>): List<STRProductInformation> {
        // Output order follows the set's iteration order, and an empty set gives an empty list.
        return infoSet.map {
            STRProductInformation(
                productId = it.productId,
                productGroupId = it.productGroupId,
            )
        }
    }
}
