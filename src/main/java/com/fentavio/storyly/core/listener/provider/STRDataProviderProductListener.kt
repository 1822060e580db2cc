package com.fentavio.storyly.core.listener.provider

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductInformation

/**
 * The widgets ask the host for the listed products; the host answers with
 * hydrateProducts on the data provider.
 */
@Keep
interface STRDataProviderProductListener {
    fun onHydration(products: List<STRProductInformation>)
}
