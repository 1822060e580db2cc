/*
 * Models a product reference in widget content and converts it to and from a JSON object with the
 * keys id, product_id and product_group_id. The conversion is a hand-written serializer that is
 * also the class's companion object. It works only with kotlinx JSON encoders and decoders.
 */
package com.fentavio.storyly.coreinternal.data.model

import androidx.annotation.Keep
import com.fentavio.storyly.coreinternal.util.serialization.jsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * A product reference in widget content: `{"id", "product_id", "product_group_id"}`.
 */
@Keep
@Serializable(with = ProductInformation.ProductInformationDeserializer::class)
internal data class ProductInformation(
    val id: String? = null,
    val productId: String? = null,
    val productGroupId: String? = null
) {
    companion object ProductInformationDeserializer : KSerializer<ProductInformation> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ProductInformation", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): ProductInformation {
            // Decoding fails with SerializationException when the decoder is not a JsonDecoder or
            // the element yields no object.
            val jsonObject = (decoder as? JsonDecoder)?.decodeJsonElement()?.jsonObjectOrNull
                ?: throw SerializationException("No jsonObject found")
            // A missing key gives null. A number primitive is read as its text, so 42 becomes
            // "42".
            fun string(key: String) = jsonObject[key]?.jsonPrimitiveOrNull?.content
            return ProductInformation(string("id"), string("product_id"), string("product_group_id"))
        }

        /**
         * The cast throws ClassCastException for a non-JSON encoder. Null fields are written as
         * JSON null, so all three keys are always present.
         */
        override fun serialize(encoder: Encoder, value: ProductInformation) {
            (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
                put("id", value.id)
                put("product_id", value.productId)
                put("product_group_id", value.productGroupId)
            })
        }
    }
}
