/*
 * The story bar's widget content (w_content): groups, settings, bar style and nudge settings.
 * Groups are decoded one by one; a group that fails to decode is left out and its error kept in
 * parseErrors, so one bad group does not fail the whole payload.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.coreinternal.data.model.WidgetData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

@Serializable(with = WidgetData2Serializer::class)
internal class WidgetData2(
    var storyGroups: List<StoryGroupItem>,
    val settings: StorylySettings?,
    val parseErrors: Map<String, Throwable>?,
    val style: StoryBarStyle?,
    val nudgeSettings: StorylyNudgeSettings?,
    val payload: Map<String, String>? = null
) : WidgetData

/**
 * Settings of the content: parameters are stored for the token as key-value pairs.
 */
@Serializable
internal class StorylySettings(
    @SerialName("parameters") val parameters: Map<String, String>? = null
)

internal object WidgetData2Serializer : KSerializer<WidgetData2> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WidgetData2", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): WidgetData2 {
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("WidgetData2 Deserialize Exception: No JsonDecoder found")
        val json = jsonDecoder.json
        val content = jsonDecoder.decodeJsonElement().jsonObject
        val errors = LinkedHashMap<String, Throwable>()
        val groups = content["groups"]?.jsonArray?.mapIndexedNotNull { index, element ->
            try {
                json.decodeFromJsonElement(StoryGroupItem.serializer(), element)
            } catch (e: Exception) {
                errors[index.toString()] = e
                null
            }
        } ?: throw Exception("WidgetData2 Deserialize Exception: No groups found")
        return WidgetData2(
            groups,
            content["settings"]?.let { json.decodeFromJsonElement(StorylySettings.serializer(), it) },
            errors.takeIf { it.isNotEmpty() },
            content["style"]?.let { json.decodeFromJsonElement(StorylyStyleSerializer(), it) },
            content["nudge"]?.let { json.decodeFromJsonElement(StorylyNudgeSettings.serializer(), it) }
        )
    }

    override fun serialize(encoder: Encoder, value: WidgetData2) = Unit
}
