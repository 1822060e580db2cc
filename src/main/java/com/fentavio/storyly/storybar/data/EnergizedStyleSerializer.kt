/*
 * Reads an EnergizedStyle from a JSON object, taking tag width, height, corner radius, a focal
 * point and visibility from short keys, while encoding writes nothing. Missing or mistyped fields
 * become null instead of failing.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull

internal class EnergizedStyleSerializer : KSerializer<EnergizedStyle?> {
    override val descriptor: SerialDescriptor
        get() = EnergizedStyle.descriptor

    override fun serialize(encoder: Encoder, value: EnergizedStyle?) = Unit

    override fun deserialize(decoder: Decoder): EnergizedStyle? {
        // Only JSON decoders work, since fields are read from the raw element tree; others throw.
        val jsonDecoder = (decoder as? JsonDecoder) ?: throw Exception(
            "EnergizedStyle Deserialize Exception: No JsonDecoder found"
        )
        // A non-object element yields a null style.
        val jsonObject = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: return null
        // floatOrNull parses the content, so 12 and "12" both give 12f, while "wide" gives null.
        val energizedTagWidth = jsonObject["t_w"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val energizedTagHeight = jsonObject["t_h"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val energizedTagCornerRadius = jsonObject["t_r"]?.getJsonPrimitiveOrNull()?.floatOrNull
        // A focal point that FocalData's serializer cannot decode throws rather than becoming
        // null.
        val energizedFocalPoint = jsonObject["sg_c_t_p"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                FocalData.serializer(),
                it
            )
        }

        var energizedTagVisibility: Boolean? = null
        // Any content other than a true or false literal leaves visibility null.
        jsonObject["sg_c_visible"]?.getJsonPrimitiveOrNull()?.let { primitive ->
            energizedTagVisibility = primitive.booleanOrNull
        }

        return EnergizedStyle(
            energizedTagWidth,
            energizedTagHeight,
            energizedTagCornerRadius,
            energizedFocalPoint,
            energizedTagVisibility
        )
    }

    fun serializer(): KSerializer<EnergizedStyle?> = EnergizedStyle.serializer
}
