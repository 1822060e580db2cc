/*
 * Decodes one story layer from a JSON object into a StorylyLayerItem, and works only when the
 * decoder is a JsonDecoder. The common fields are read directly, with defaults: position, size,
 * rotation, uid, animation and custom payload. The "type" string then picks the class that the
 * whole object is decoded into as the payload. The same object is also decoded as a
 * ProductLayerItem, and start and end times are converted. The result is null for a non-JSON
 * decoder, for a non-object element, or for an unrecognised type.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.floatOrNull

/**
 * The type parameter is nullable so that deserialize can return null and drop a layer instead of
 * throwing.
 */
internal class StorylyLayerItemSerializer : KSerializer<StorylyLayerItem?> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("StorylyLayerItem") {}

    /**
     * Hands out StorylyLayerItem.serializer.
     */
    fun serializer(): KSerializer<StorylyLayerItem?> = StorylyLayerItem.serializer

    override fun serialize(encoder: Encoder, value: StorylyLayerItem?) {
        return
    }

    override fun deserialize(decoder: Decoder): StorylyLayerItem? {
        // With any decoder other than a JSON one, there is no element to inspect, so the result is
        // null.
        val jsonDecoder = decoder as? JsonDecoder ?: return null
        val element = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: return null
        // A missing or non-primitive "type" falls back to the Image value, and that layer is then
        // decoded as an ImageComponent.
        val type = element["type"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: StorylyLayerTypes.Image.value
        // When "uid" is absent, a fresh uppercase random UUID is generated on every decode, so the
        // same input yields different ids.
        val uid = element["uid"]?.getJsonPrimitiveOrNull()?.contentOrNull
            ?: UUID.randomUUID().toString().uppercase(Locale.ENGLISH)
        val x = element["x"]?.getJsonPrimitiveOrNull()?.floatOrNull ?: 0F
        val y = element["y"]?.getJsonPrimitiveOrNull()?.floatOrNull ?: 0F
        // Missing or non-numeric sizes default to 100, and x, y and rotation default to 0.
        val width = element["w"]?.getJsonPrimitiveOrNull()?.floatOrNull ?: 100F
        val height = element["h"]?.getJsonPrimitiveOrNull()?.floatOrNull ?: 100F
        // The adaptive sizes have no default and stay null when "c_x" or "c_y" is absent.
        val adaptiveWidth = element["c_x"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val adaptiveHeight = element["c_y"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val rotation = element["rotation"]?.getJsonPrimitiveOrNull()?.floatOrNull ?: 0F
        // Animation is decoded only when the key holds a JSON object; anything else leaves it
        // null.
        val animation = element["animation"]?.getJsonObjectOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement<AnimationScheme>(it)
        }
        val payloadCustomData = element["custom_payload"]?.getJsonPrimitiveOrNull()?.contentOrNull

        // The full element, not a sub-object, is decoded as the payload class. Image and ImageCta
        // share ImageComponent. Any other type string makes the whole method return null.
        val layer = when (type) {
            StorylyLayerTypes.Text.value -> jsonDecoder.json.decodeFromJsonElement<TextContent>(element)
            StorylyLayerTypes.Image.value, StorylyLayerTypes.ImageCta.value -> jsonDecoder.json.decodeFromJsonElement<ImageComponent>(element)
            StorylyLayerTypes.Video.value -> jsonDecoder.json.decodeFromJsonElement<StorylyVideoLayer>(element)
            StorylyLayerTypes.Emoji.value -> jsonDecoder.json.decodeFromJsonElement<EmojiLayer>(element)
            StorylyLayerTypes.Poll.value -> jsonDecoder.json.decodeFromJsonElement<StorylyPollLayer>(element)
            StorylyLayerTypes.ButtonAction.value -> jsonDecoder.json.decodeFromJsonElement<ButtonActionLayer>(element)
            StorylyLayerTypes.SwipeAction.value -> jsonDecoder.json.decodeFromJsonElement<ActionButtonContent>(element)
            StorylyLayerTypes.Quiz.value -> jsonDecoder.json.decodeFromJsonElement<QuizLayer>(element)
            StorylyLayerTypes.PromoCode.value -> jsonDecoder.json.decodeFromJsonElement<PromoCodeLayer>(element)
            StorylyLayerTypes.CountDown.value -> jsonDecoder.json.decodeFromJsonElement<StorylyCountDownLayer>(element)
            StorylyLayerTypes.ProductTag.value -> jsonDecoder.json.decodeFromJsonElement<StorylyProductTagLayer>(element)
            StorylyLayerTypes.ProductList.value -> jsonDecoder.json.decodeFromJsonElement<StorylyProductListLayer>(element)
            StorylyLayerTypes.Rating.value -> jsonDecoder.json.decodeFromJsonElement<StorylyRatingLayer>(element)
            StorylyLayerTypes.Comment.value -> jsonDecoder.json.decodeFromJsonElement<StorylyCommentLayer>(element)
            StorylyLayerTypes.ProductCard.value -> jsonDecoder.json.decodeFromJsonElement<ClipContent>(element)
            StorylyLayerTypes.ImageQuiz.value -> jsonDecoder.json.decodeFromJsonElement<StorylyImageQuizLayer>(element)
            else -> null
        } ?: return null

        // The same full object is decoded a second time, as a ProductLayerItem.
        val layerItem = jsonDecoder.json.decodeFromJsonElement<ProductLayerItem>(element)
        // Times are given in seconds and kept in milliseconds
        val startTime = try {
            // For example, "start_time": 1.5 gives 1500 ms, and 2.0004 gives 2000 ms because
            // toLong truncates. A value that is missing or non-numeric gives null.
            element["start_time"]?.getJsonPrimitiveOrNull()?.floatOrNull?.times(1000)?.toLong()
        } catch (_: Exception) {
            null
        }
        val endTime = try {
            element["end_time"]?.getJsonPrimitiveOrNull()?.floatOrNull?.times(1000)?.toLong()
        } catch (_: Exception) {
            null
        }

        // The type string is kept exactly as read, or as the Image default when it was missing.
        return StorylyLayerItem(
            type = type,
            x = x,
            y = y,
            width = width,
            height = height,
            centerX = adaptiveWidth,
            centerY = adaptiveHeight,
            rotation = rotation,
            layerId = uid,
            storylyLayer = layer,
            storylyProductLayerItem = layerItem,
            customPayload = payloadCustomData,
            animationScheme = animation,
            startTime = startTime,
            endTime = endTime
        )
    }
}
