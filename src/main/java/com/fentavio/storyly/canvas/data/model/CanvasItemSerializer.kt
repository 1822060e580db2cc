/*
 * Decodes one canvas media item from a JSON object. Top-level strings and the id are read as
 * nullable primitives. A nested "product" object becomes ProductData only when its key fields
 * exist, and "focal_point" is handed to the decoder's Json instance.
 */
package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.intOrNull

internal class CanvasItemSerializer : KSerializer<CanvasMediaItem> {
    override val descriptor: SerialDescriptor
        get() = CanvasMediaItem.descriptor
    override fun deserialize(decoder: Decoder): CanvasMediaItem {
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
        val jsonObject: JsonObject = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: throw Exception("No jsonObject found")
        // The id is an int from a number or a numeric string; any other value gives null.
        val itemId = jsonObject["canvas_item_id"]?.getJsonPrimitiveOrNull()?.intOrNull
        // If "product" is missing or not an object, gid, gpid and ggid are all null.
        val git = jsonObject["product"]?.let { jsonOrNull -> jsonOrNull.getJsonObjectOrNull() }
        val gid = git?.get("id")?.getJsonPrimitiveOrNull()?.contentOrNull
        val gpid = git?.get("product_id")?.getJsonPrimitiveOrNull()?.contentOrNull
        val ggid = git?.get("product_group_id")?.getJsonPrimitiveOrNull()?.contentOrNull
        // focal_point is decoded only when it is an object. A bad value there throws, unlike the
        // lenient primitive reads.
        return CanvasMediaItem(
            id = itemId,
            imageUrl = jsonObject["image_url"]?.getJsonPrimitiveOrNull()?.contentOrNull,
            videoUrl = jsonObject["video_url"]?.getJsonPrimitiveOrNull()?.contentOrNull,
            thumbnailUrl = jsonObject["thumbnail_url"]?.getJsonPrimitiveOrNull()?.contentOrNull,
            actionUrl = jsonObject["action_url"]?.getJsonPrimitiveOrNull()?.contentOrNull,
            productData = if (gpid != null && ggid != null) {
                // This is reached only when product_id and product_group_id are both present, and
                // id may still be null. For example, {"product_id":"p1"} alone gives null
                // productData.
                ProductData(
                    info = ProductInformation(
                        id = gid,
                        productId = gpid,
                        productGroupId = ggid
                    )
                )
            } else null,
            focalPoint = (jsonObject["focal_point"]?.getJsonObjectOrNull())
                ?.let(jsonDecoder.json::decodeFromJsonElement)
        )
    }

    override fun serialize(encoder: Encoder, value: CanvasMediaItem) = Unit
}
