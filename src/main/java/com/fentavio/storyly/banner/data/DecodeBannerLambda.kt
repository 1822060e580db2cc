/*
 * Lazily decodes a banner item's raw JSON into its media model using a Json with the shared
 * JsonConfig settings, and caches the result on the owner when decoding succeeds.

 */
package com.fentavio.storyly.banner.data

internal class DecodeBannerLambda(val owner: BannerItem) : () -> BannerItemMedia? {

    override fun invoke(): BannerItemMedia? {
        return try {
            DefaultJson().decodeFromJsonElement(
BannerItemMedia.serializer(), owner.rawData).also { itemMedia ->
                // Layer products are only read here, nothing is done with them
                itemMedia.layers.forEach { layer ->
                    layer?.product?.products
                }
                // Runs only after a successful decode, so a failed attempt leaves any earlier
                // owner.media untouched.
                owner.media = itemMedia
            }
        } catch (e: Exception) {
            // Any exception, whether malformed JSON or a missing required field, yields null
            // instead of propagating to the caller.
            null
        }
    }
}
