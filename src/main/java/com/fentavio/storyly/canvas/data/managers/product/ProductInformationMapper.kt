/*
 * Maps internal product records to public STRProductInformation values for the canvas layer.
 */
package com.fentavio.storyly.canvas.data.managers.product

import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

internal object ProductInformationMapper : (Set<ProductInformation>) -> List<STRProductInformation> {
    /**
     * Output follows the set's iteration order, and records that differ only in id give equal
     * entries because id is dropped.
     */
    override fun invoke(infoSet: Set<ProductInformation>): List<STRProductInformation> = infoSet.map { info ->
        STRProductInformation(info.productId, info.productGroupId)
    }
}
