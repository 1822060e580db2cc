/*
 * Decodes a product variant from compact JSON keys and converts it to the public
 * STRProductVariant.
 */
package com.fentavio.storyly.coreinternal.data.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductVariant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class FallbackProductVariant(
    @SerialName("n")
    var name: String? = null,
    @SerialName("v")
    var value: String? = null,
    @SerialName("o")
    var order: Int? = null,
    @SerialName("k")
    var key: String? = null
) {
    /**
     * Null fields become empty strings, e.g. {"n":"Size"} gives value "" and key "".
     */
    fun toSTRProductVariant() = STRProductVariant(
        name = name.orEmpty(),
        value = value.orEmpty(),
        key = key.orEmpty(),
    ).also {
        // Order stays null when absent.
        it.order = order
    }
}
