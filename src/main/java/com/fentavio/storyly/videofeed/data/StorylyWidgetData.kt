/*
 * Holds one decoded widget: its group items, layout config, attributes, style, options and the raw
 * JSON object. Serialization goes through StorylyDataSerializer, exposed in the companion together
 * with a string-kind descriptor.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.coreinternal.data.model.WidgetData
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject

@Serializable(with = StorylyDataSerializer::class)
internal class StorylyWidgetData(
    groupItems: ArrayList<StorylyGroupItem>,

    val layoutConfig: StorylyUserData?,
    val attributes: LinkedHashMap<String, Any?>?,

    val style: VideoFeedStyle?,
    val options: StorylyNudgeSettings?,

    val rawJson: JsonObject?
) : WidgetData {

    /**
     * The items arrive as an ArrayList, but the property is a public List var, so callers can
     * replace the whole list.
     */
    var groupItems: List<StorylyGroupItem> = groupItems

    companion object {
        /**
         * A single serializer instance, exposed as a static field for Java callers.
         */
        @JvmField
        val SERIALIZER = StorylyDataSerializer()

        /**
         * Describes the data as a primitive string named "StorylyData".
         */
        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StorylyData", PrimitiveKind.STRING)
    }
}
