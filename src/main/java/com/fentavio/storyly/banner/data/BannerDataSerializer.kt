/*
 * Decodes banner JSON by hand so that one bad item does not fail the whole banner. Style is
 * decoded first, because each item's duration is taken from it. Items are decoded one by one,
 * failures are collected by index, and user data is read last.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement

internal object BannerDataSerializer : KSerializer<BannerData> {

    override val descriptor: SerialDescriptor
        get() = BannerData.descriptor

    override fun deserialize(decoder: Decoder): BannerData {
        // Works only with the JSON format; any other decoder throws at once.
        val structure = (decoder as? JsonDecoder) ?: throw Exception("No JsonDecoder found")
        // Root Object
        val rootJsonObject = structure.decodeJsonElement().getJsonObjectOrNull() ?: throw Exception("No jsonObject found")
        val errors = linkedMapOf<Int, Exception>()
        // A missing or non-object "style" falls back to the default BannerStyleData.
        val style: BannerStyleData = rootJsonObject["style"]?.getJsonObjectOrNull()?.let {
            structure.json.decodeFromJsonElement(BannerStyleData.serializer(), it)
        } ?: BannerStyleData()
        // Items Array
        val bannerItemsElement = rootJsonObject["items"] ?: throw Exception("No Banner Item")
        val bannerItemSerializer = BannerItem.serializer()

        // A failed item is dropped and its exception stored under its index in the source array:
        // for items [a, bad, c] the result is [a, c] with errors {1: ex}. A missing or non-array
        // "items" throws.
        val items = bannerItemsElement.getJsonArrayOrNull()?.mapIndexedNotNull { index, it: JsonElement ->
            val tempItem: BannerItem? = try {
                structure.json.decodeFromJsonElement(bannerItemSerializer, it).apply {
                    // Seconds to milliseconds: an autoPlaySeconds of 5 gives a duration of 5000.
                    duration = style.autoPlaySeconds * 1000 // Miliseconds
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                errors[index] = ex
                null
            }
            return@mapIndexedNotNull tempItem
        } ?: throw Exception("No Banner Item")

        // User data is optional; it stays null when the key is absent or is not an object.
        val user = rootJsonObject["user"]?.getJsonObjectOrNull()?.let { structure.json.decodeFromJsonElement(BannerUserData.serializer(), it) }
        // Errors become null when no item failed, so callers can check for null alone.
        return BannerData(
            items = items,
            user = user,
            style = style,
            errors = errors.takeIf { it.isNotEmpty() },
            raw = rootJsonObject
        )
    }

    override fun serialize(encoder: Encoder, value: BannerData) {}
}
