/*
 * Reads a BannerLayerItem from a JSON object by hand, filling in layout, timing and animation
 * fields with fallbacks and choosing the layer's concrete serializer from the type field. It works
 * only with JSON decoders. Any other decoder, non-object input or unknown type gives null instead
 * of an exception. The typed layer, product data and animation are each decoded again from parts
 * of the same tree through the decoder's Json instance, so they share its configuration.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull

internal object BannerLayerItemSerializer : KSerializer<BannerLayerItem?> {
    /**
     * A class descriptor without elements: the fields are read by hand from the JSON tree, and
     * BannerLayerItem.serializer() is this object, so its descriptor cannot be copied from there.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("BannerLayerItem")


    override fun serialize(encoder: Encoder, value: BannerLayerItem?) {
    }

    override fun deserialize(decoder: Decoder): BannerLayerItem? {
        val jsonDecoder = decoder as? JsonDecoder ?: return null
        // decodeJsonElement consumes the whole value, so every field below is read from this tree
        // and not from the decoder stream.
        val json = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: return null
        // A missing or non-primitive type falls back to image, so an object with no type is
        // decoded as an image layer.
        val type = json["type"]?.let { it.getJsonPrimitiveOrNull() }?.contentOrNull ?: "image"
        // When uid is absent, a new random UUID is used. It is uppercased with Locale.ENGLISH so
        // the result does not depend on the device locale. Decoding the same object twice gives
        // two different ids.
        val uid = json["uid"]?.let { it.getJsonPrimitiveOrNull() }?.contentOrNull ?: UUID.randomUUID().toString().uppercase(Locale.ENGLISH)
        val x = json["x"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val y = json["y"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        // Width and height default to 100, while position, rotation, margins and paddings default
        // to 0. A value that does not parse as a float counts as missing.
        val w = json["w"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 100f
        val h = json["h"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 100f
        // The c_x and c_y values have no fallback and stay null when absent.
        val c_x = json["c_x"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull
        val c_y = json["c_y"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull
        val rotation = json["rotation"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val marginTop = json["m_t"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val marginBottom = json["m_b"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val marginLeft = json["m_l"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val marginRight = json["m_r"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val paddingLeft = json["p_l"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val paddingRight = json["p_r"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val paddingBottom = json["p_b"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        val paddingTop = json["p_t"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull ?: 0f
        // Only an object value is decoded as an animation. Exceptions thrown while decoding
        // AnimationScheme are not caught here.
        val animation = json["animation"]?.let { it.getJsonObjectOrNull() }?.let {
            jsonDecoder.json.decodeFromJsonElement(AnimationScheme.serializer(), it)
        }
        val customPayload = json["custom_payload"]?.let { it.getJsonPrimitiveOrNull() }?.contentOrNull

        // The whole object, not a sub-field, goes to the subtype serializer, which reads its own
        // keys at the same level. An unrecognized type returns null for the entire item.
        val layer = when(type) {
            "button" -> jsonDecoder.json.decodeFromJsonElement(BannerButtonActionLayer.serializer(), json)
            "text" -> jsonDecoder.json.decodeFromJsonElement(BannerTextLayer.serializer(), json)
            "image" -> jsonDecoder.json.decodeFromJsonElement(BannerImageLayer.serializer(), json)
            "video" -> jsonDecoder.json.decodeFromJsonElement(BannerVideoLayer.serializer(), json)
            "container" -> jsonDecoder.json.decodeFromJsonElement(ContainerLayer.serializer(), json)
            else -> return null
        }

        // Product data is decoded from the same object for every layer type.
        val product = jsonDecoder.json.decodeFromJsonElement(BannerProductLayerItem.serializer(), json)

        // Times are given in seconds and kept in milliseconds
        val startTime = try {
            // Seconds are scaled and truncated, so 1.5 becomes 1500 and 0.0019 becomes 1. A
            // missing or non-numeric value, or any exception, gives null.
            json["start_time"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull?.times(1000)?.toLong()
        } catch (e: Exception) {
            null
        }
        val endTime = try {
            json["end_time"]?.let { it.getJsonPrimitiveOrNull() }?.floatOrNull?.times(1000)?.toLong()
        } catch (e: Exception) {
            null
        }

        // Named arguments pair each long local name with its short constructor parameter, so
        // reordering the locals above cannot swap margins and paddings.
        return BannerLayerItem(
            type = type,
            x = x,
            y = y,
            w = w,
            h = h,
            cX = c_x,
            cY = c_y,
            rotation = rotation,
            uid = uid,
            layer = layer,
            product = product,
            startTime = startTime,
            endTime = endTime,
            animation = animation,
            customPayload = customPayload,
            pT = paddingTop,
            pB = paddingBottom,
            pL = paddingLeft,
            pR = paddingRight,
            mT = marginTop,
            mB = marginBottom,
            mL = marginLeft,
            mR = marginRight
        )
    }
}
