/*
 * Holds up to six optional product fields as an immutable value that kotlinx.serialization can
 * encode and decode. Equality covers all six fields, so two instances with the same data compare
 * and hash alike.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Serializable(with = StaticProductSerializer::class)
internal class StaticProduct(
    val title: String? = null,
    val price: String? = null,
    val salesPrice: String? = null,
    val lowestPrice: String? = null,
    val url: String? = null,
    val imageUrls: List<String>? = null
) {
    constructor(
        seenMask: Int, title: String?, price: String?, salesPrice: String?, lowestPrice: String?,
        url: String?, imageUrls: List<String>?,
    ) : this(
        if ((seenMask and 1) == 0) null else title,
        if ((seenMask and 2) == 0) null else price,
        if ((seenMask and 4) == 0) null else salesPrice,
        if ((seenMask and 8) == 0) null else lowestPrice,
        if ((seenMask and 0x10) == 0) null else url,
        if ((seenMask and 0x20) == 0) null else imageUrls,
    )

    override fun toString(): String {
        return "StaticProduct(title=$title, price=$price, salesPrice=$salesPrice, lowestPrice=$lowestPrice, " +
            "url=$url, imageUrls=$imageUrls)"
    }

    /**
     * Folds the fields in order with multiplier 31, counting null as 0, and lets Int overflow
     * wrap. All fields null gives 0. Title "a" alone gives 97·31^5 = 2777027647, which wraps to
     * -1517939649.
     */
    override fun hashCode(): Int {
        var hashCode: Int = 0
        hashCode = (hashCode * 31) + (title?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (price?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (salesPrice?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (lowestPrice?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (url?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (imageUrls?.hashCode() ?: 0)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StaticProduct) return false

        if (title != other.title) return false
        if (price != other.price) return false
        if (salesPrice != other.salesPrice) return false
        if (lowestPrice != other.lowestPrice) return false
        if (url != other.url) return false
        if (imageUrls != other.imageUrls) return false

        return true
    }

    companion object {
        /**
         * The element serializers in descriptor order (image_urls at index 5).
         */
        val childSerializers: Array<KSerializer<*>> = arrayOf(
            String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
            String.serializer().nullable, String.serializer().nullable, ListSerializer(String.serializer()).nullable,
        )
    }
}
