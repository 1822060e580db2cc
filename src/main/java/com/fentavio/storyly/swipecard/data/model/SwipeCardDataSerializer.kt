/*
 * Builds a SwipeCardData from a JSON object, reading each field leniently so that missing or
 * malformed parts fall back instead of failing. Items and style are decoded with their own
 * serializers inside try blocks. Text fields are read as primitives with defaults, and the whole
 * object is kept as rawData.
 */
package com.fentavio.storyly.swipecard.data.model

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.util.serialization.jsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

internal class SwipeCardDataSerializer : KSerializer<SwipeCardData> {
    override val descriptor: SerialDescriptor
        get() = SwipeCardData.descriptor

    fun serializer(): KSerializer<SwipeCardData> = SwipeCardData.serializer()

    override fun deserialize(decoder: Decoder): SwipeCardData {
        // Only JSON input is supported; any other decoder, or a root that is not an object,
        // throws.
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")

        val jsonObject: JsonObject = jsonDecoder
            .decodeJsonElement()
            .jsonObjectOrNull ?: throw Exception("No jsonObject found")

        // Each item that fails to decode is logged and dropped, and the rest map to an empty
        // product list. If items is absent or not an array, the map is null, while an array of
        // only bad entries gives an empty map.
        val items = jsonObject["items"]
            ?.jsonArrayOrNull
            ?.map { jsonElement ->
                try {
                    jsonDecoder.json.decodeFromJsonElement(
                        ProductInformation.ProductInformationDeserializer.serializer(),
                        jsonElement
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            ?.filterNotNull()
            ?.associateWith { emptyList<STRProductItem>() }
            ?.toMutableMap()

        // A missing, null or non-primitive title becomes an empty string, unlike desc, which stays
        // null.
        val title = jsonObject["title"]
            ?.jsonPrimitiveOrNull
            ?.contentOrNull
            ?: ""

        val description = jsonObject["desc"]
            ?.jsonPrimitiveOrNull
            ?.contentOrNull

        val emptyMessage = jsonObject["empty_message"]
            ?.jsonPrimitiveOrNull
            ?.contentOrNull
            ?: "That's it! There is nothing to swipe."

        // A non-integer swipe_card_id, such as "12a", yields null.
        val swipeCardId = jsonObject["swipe_card_id"]
            ?.jsonPrimitiveOrNull
            ?.intOrNull

        // A missing or undecodable style falls back to a default SwipeCardStyleData.
        val style = jsonObject["style"]
            ?.jsonObjectOrNull
            ?.let { jsonObject ->
                try {
                    jsonDecoder.json.decodeFromJsonElement(SwipeCardStyleData.serializer(), jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            ?: SwipeCardStyleData()

        return SwipeCardData(
            items,
            title,
            description,
            emptyMessage,
            swipeCardId,
            style,
            rawData = jsonObject,
        )
    }

    override fun serialize(encoder: Encoder, value: SwipeCardData) {
        // Deserialization only
    }
}
