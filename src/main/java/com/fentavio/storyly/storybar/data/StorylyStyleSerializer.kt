/*
 * Turns a JSON object of short-keyed story bar settings into a StoryBarStyle, reading each key on
 * its own so that an absent key leaves its property null. The single deserialize method walks the
 * object once. Scalar values are read straight from JSON primitives, while colors, orientation,
 * alignment, positions, the pin icon, the title font and the energized block are handed back to
 * the same Json instance through decodeFromJsonElement with their own serializers. Scalars that
 * fail to parse quietly become null, but an exception thrown by a nested serializer ends decoding
 * of the whole style. Decoding works only through a JsonDecoder, so this serializer must be used
 * with the kotlinx Json format.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Declared over a nullable StoryBarStyle so that decoding can yield null instead of a style; the
 * non-null serializer() at the end returns the generated serializer instead.
 */
internal class StorylyStyleSerializer : KSerializer<StoryBarStyle?> {
    override val descriptor: SerialDescriptor
        get() {
            // Reuses the generated descriptor of StoryBarStyle, so anything inspecting the schema
            // sees the class's own shape, even though deserialize never consults it and reads keys
            // by hand.
            return StoryBarStyle.descriptor
        }

    override fun deserialize(decoder: Decoder): StoryBarStyle? {
        // Prefix for the exception message thrown below, so that failure names this serializer.
        val deserializationTag = "StorylyStyle Deserialize Exception: "
        try {
            // Only the Json format offers decodeJsonElement and decoder.json; any other Decoder
            // goes to the else branch and throws.
            if (decoder is JsonDecoder) {
                // Reads the whole element at once and then builds the style from it; when
                // getJsonObjectOrNull gives null, the let is skipped and the method returns null
                // rather than a style with every property unset.
                return decoder.decodeJsonElement().getJsonObjectOrNull()?.let { jsonObject ->
                    StoryBarStyle(
                        deviceWidth = jsonObject["d_w"]?.let {
                            // Every scalar key follows this pattern: a missing key stops at the
                            // first ?.let, and a primitive whose content is not a float, such as
                            // "wide", gives null through floatOrNull, while a quoted number such
                            // as "375" still yields 375f.
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        deviceHeight = jsonObject["d_h"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        barSections = jsonObject["b_s"]?.let {
                            // intOrNull rejects fractional content, so a value of 3.5 leaves
                            // barSections null rather than truncating it to 3.
                            it.getJsonPrimitiveOrNull()?.intOrNull
                        },
                        barOrientation = jsonObject["b_o"]?.let {
                            // Orientation is decoded by its own serializer on the same Json
                            // instance, so that instance's configuration applies; whatever that
                            // serializer throws is not caught here and ends the whole decode,
                            // unlike the scalar keys, which fall back to null.
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    StoryGroupListOrientation.StoryGroupListOrientationDeserializer.serializer(),
                                    jsonElement
                                )
                            }
                        },
                        barCoverHorizontalSpace = jsonObject["b_sg_h_space"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        barCoverVerticalSpace = jsonObject["b_sg_v_space"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        barBackgroundColor = jsonObject["b_bg"]?.let {
                            // Colors arrive as primitives and are decoded through ColorWrapper,
                            // keeping only its color property; every color key below repeats this
                            // pattern.
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        barMarginTop = jsonObject["b_m_t"]?.let {
                            // Margins and spacings are passed through as raw floats with no unit
                            // conversion or range check, so negative or zero values reach
                            // StoryBarStyle unchanged.
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        barMarginBottom = jsonObject["b_m_b"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        barMarginStart = jsonObject["b_m_s"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        barMarginEnd = jsonObject["b_m_e"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        energizedStyle = jsonObject["energized"]?.let {
                            // The energized block is taken only when getJsonObjectOrNull returns
                            // an object; a primitive under this key is not passed to
                            // EnergizedStyle's serializer.
                            it.getJsonObjectOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    EnergizedStyle.Serializer.serializer(),
                                    jsonElement
                                )
                            }
                        },
                        coverWidth = jsonObject["sg_c_w"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        coverHeight = jsonObject["sg_c_h"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        coverBackgroundColor = jsonObject["sg_c_bg"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        borderRadius = jsonObject["sg_b_r"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        borderWidth = jsonObject["sg_b_t"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        borderSpace = jsonObject["sg_b_s"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        coverTitleSpace = jsonObject["sg_t_space"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        textVisible = jsonObject["sg_t_visible"]?.let {
                            // booleanOrNull gives null for content that is not a boolean literal,
                            // such as "yes", so the flag stays unset instead of becoming false.
                            it.getJsonPrimitiveOrNull()?.booleanOrNull
                        },
                        fontData = jsonObject["sg_t_f"]?.let {
                            // The title font is the one property with a non-null fallback: when
                            // the key is missing or getJsonObjectOrNull yields null, the elvis
                            // after this block supplies a default STRFont().
                            it.getJsonObjectOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    STRFont.serializer(),
                                    jsonElement
                                )
                            }
                        } ?: STRFont(),
                        fontSize = jsonObject["sg_t_s"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        textLineCount = jsonObject["sg_t_lc"]?.let {
                            it.getJsonPrimitiveOrNull()?.intOrNull
                        },
                        textAlignment = jsonObject["sg_t_a"]?.let {
                            // Alignment is interpreted entirely by TextAlignment's serializer;
                            // this code only checks that the value is a primitive before passing
                            // it on.
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    TextAlignment.Serializer.serializer(),
                                    jsonElement
                                )
                            }
                        },
                        borderUnseenColors = jsonObject["sg_border_unseen"]?.let {
                            // Each array element is decoded separately and mapped to its color in
                            // array order; an empty array gives an empty list rather than null,
                            // and a single element that its serializer rejects ends decoding of
                            // the whole style.
                            it.getJsonArrayOrNull()?.let { jsonArray ->
                                ArrayList(jsonArray.map { element ->
                                    decoder.json.decodeFromJsonElement(
                                        ColorWrapper.Serializer.serializer(),
                                        element
                                    )
                                })
                            }
                        },
                        borderSeenColors = jsonObject["sg_border_seen"]?.let {
                            // Follows the same rules as the unseen border list: element order is
                            // kept, an empty array stays an empty list, and one bad element aborts
                            // the decode.
                            it.getJsonArrayOrNull()?.let { jsonArray ->
                                ArrayList(jsonArray.map { element ->
                                    decoder.json.decodeFromJsonElement(
                                        ColorWrapper.Serializer.serializer(),
                                        element
                                    )
                                })
                            }
                        },
                        textUnseenColor = jsonObject["sg_text_unseen"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        textSeenColor = jsonObject["sg_text_seen"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        pinVisible = jsonObject["pin_visible"]?.let {
                            it.getJsonPrimitiveOrNull()?.booleanOrNull
                        },
                        pinIcon = jsonObject["pin_i"]?.let {
                            // The pin icon is kept as the decoded PinIcon value itself, not
                            // unwrapped to an inner property the way the colors are.
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(PinIcon.Serializer.serializer(), jsonElement)
                            }
                        },
                        pinBackgroundColor = jsonObject["pin_bg"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        pinColor = jsonObject["pin_i_c"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        pinSize = jsonObject["pin_s"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        pinRadius = jsonObject["pin_r"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        pinPosition = jsonObject["pin_p"]?.let {
                            // pinPosition and badgePosition both use Position's serializer, so the
                            // two keys accept the same set of values.
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    Position.Serializer.serializer(),
                                    jsonElement
                                )
                            }
                        },
                        badgeTextSize = jsonObject["badge_t_s"]?.let {
                            it.getJsonPrimitiveOrNull()?.floatOrNull
                        },
                        badgePosition = jsonObject["badge_p"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    Position.Serializer.serializer(),
                                    jsonElement
                                )
                            }
                        },
                        animation = jsonObject["animation"]?.let {
                            // The JSON boolean selects the animation: true gives BorderRotation
                            // and false gives Disabled, while a missing key or a primitive that is
                            // not a boolean leaves animation null.
                            it.getJsonPrimitiveOrNull()?.booleanOrNull?.let { boolean ->
                                if (boolean) {
                                    StoryGroupAnimation.BorderRotation
                                } else {
                                    StoryGroupAnimation.Disabled
                                }
                            }
                        },
                        progressBackgroundColor = jsonObject["progress_bg"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        progressFillColor = jsonObject["progress_fill"]?.let {
                            it.getJsonPrimitiveOrNull()?.let { jsonElement ->
                                decoder.json.decodeFromJsonElement(
                                    ColorWrapper.Serializer.serializer(),
                                    jsonElement
                                ).color
                            }
                        },
                        storyTitleIsVisible = jsonObject["story_title_visible"]?.let {
                            // These visibility flags stay nullable, so an absent key remains
                            // distinct from an explicit false for whatever reads the style.
                            it.getJsonPrimitiveOrNull()?.booleanOrNull
                        },
                        storyCoverIsVisible = jsonObject["story_cover_visible"]?.let {
                            it.getJsonPrimitiveOrNull()?.booleanOrNull
                        },
                        storyCloseIsVisible = jsonObject["story_close_visible"]?.let {
                            it.getJsonPrimitiveOrNull()?.booleanOrNull
                        },
                        storyHeaderShadowVisible = jsonObject["s_h_s_visible"]?.let {
                            it.getJsonPrimitiveOrNull()?.booleanOrNull
                        },
                    )
                }
            } else {
                // Reached for every decoder that is not a JsonDecoder; the message begins with
                // deserializationTag.
                throw Exception("${deserializationTag}No JsonDecoder found")
            }
        } catch (throwable: Throwable) {
            // Every failure, including one raised inside a nested serializer, reaches the caller
            // of deserialize unchanged.
            throw throwable
        }
    }

    override fun serialize(encoder: Encoder, value: StoryBarStyle?) {

    }

    /**
     * Returns the generated serializer for the non-null StoryBarStyle, separate from the
     * hand-written nullable decoding in this class.
     */
    fun serializer(): KSerializer<StoryBarStyle> = StoryBarStyle.serializer()
}
