/*
 * Builds a BannerItem from a JSON object by reading each key by hand, so it only works under a
 * Json decoder and rejects any other format. banner_id is the one required key. Every other field
 * becomes null when its key is missing or not of the expected JSON shape, except share, which
 * falls back to ShareType.Disabled. The whole object is also kept as metadata, and the descriptor
 * is borrowed from the generated BannerItem serializer.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.core.util.extension.dateFormat
import com.fentavio.storyly.coreinternal.util.serialization.jsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

internal class BannerSerializer : KSerializer<BannerItem> {

    override fun deserialize(
        decoder: Decoder
    ): BannerItem {
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
        val jsonObject = jsonDecoder.decodeJsonElement().jsonObject ?: throw Exception("No jsonObject found")

        val itemId = jsonObject["banner_id"]?.jsonPrimitiveOrNull?.contentOrNull ?: throw Exception("No id found")

        return BannerItem(
            itemId = itemId,
            name = jsonObject["name"]?.jsonPrimitiveOrNull?.contentOrNull,
            altText = jsonObject["alt_text"]?.jsonPrimitiveOrNull?.contentOrNull,
            shareType = jsonObject["share"]?.jsonPrimitiveOrNull?.let {
                jsonDecoder.json.decodeFromJsonElement(ShareType.ShareTypeDeserializer.serializer(), it)
            } ?: ShareType.Disabled,
            duration = jsonObject["duration"]?.jsonPrimitiveOrNull?.longOrNull,
            endDate = jsonObject["end_date"]?.jsonPrimitiveOrNull?.contentOrNull?.let {
                // end_date text goes through the shared dateFormat and is stored as the parsed
                // date's time value, not as text.
                dateFormat.parse(it)?.time
            },
            conditions = jsonObject["conditions"]?.jsonArrayOrNull?.let {
                // conditions is an array of arrays: for example [[a, b], 5, [c]] gives [[A, B],
                // [C]], because the non-array entry is dropped while each inner element is decoded
                // as a BannerCondition.
                it.mapNotNull {
                    it.jsonArrayOrNull?.map {
                        jsonDecoder.json.decodeFromJsonElement(BannerCondition.serializer(), it)
                    }
                }
            },
            previewUrl = jsonObject["preview_url"]?.jsonPrimitiveOrNull?.contentOrNull,
            userFields = jsonObject["user_fields"]?.jsonArrayOrNull?.let {
                // Entries that are not JSON primitives, or are JSON null, are left out of
                // userFields.
                it.mapNotNull {
                    it.jsonPrimitiveOrNull?.contentOrNull
                }
            },
            rawData = jsonObject
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: BannerItem
    ) {
    }

    override val descriptor: SerialDescriptor
        get() = BannerItem.descriptor


    fun serializer(): KSerializer<BannerItem> {
        return BannerItem.serializer()
    }
}
