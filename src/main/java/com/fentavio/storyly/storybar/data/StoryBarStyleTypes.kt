/*
 * Value types of the bar style and of story layers, decoded from the strings the server sends.
 */
package com.fentavio.storyly.storybar.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Energized cover: size and corner radius of the thumbnail tag, its focal point and visibility.
 */
@Serializable(with = EnergizedStyleSerializer::class)
internal class EnergizedStyle(
    val thumbnailWidth: Float?,
    val thumbnailHeight: Float?,
    val thumbnailRadius: Float?,
    val focalPoint: FocalData?,
    val thumbnailVisible: Boolean?
) {
    companion object Serializer {
        internal val serializer = EnergizedStyleSerializer()
        internal val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EnergizedStyle", PrimitiveKind.STRING)
    }
}

/** Icon of the pin on a pinned group's cover. */
@Serializable
internal enum class PinIcon {
    @SerialName("pin") Pin,
    @SerialName("star") Star;

    companion object Serializer
}

/** Place of the pin or the badge on a cover. */
@Serializable
internal enum class Position {
    @SerialName("top-left") TopLeft,
    @SerialName("top-center") TopCenter,
    @SerialName("top-right") TopRight,
    @SerialName("center-left") CenterLeft,
    @SerialName("center-center") CenterCenter,
    @SerialName("center-right") CenterRight,
    @SerialName("bottom-left") BottomLeft,
    @SerialName("bottom-center") BottomCenter,
    @SerialName("bottom-right") BottomRight;

    companion object Serializer
}

/** Alignment of the group title. */
@Serializable
internal enum class TextAlignment {
    @SerialName("left") LEFT,
    @SerialName("center") CENTER,
    @SerialName("right") RIGHT;

    companion object Serializer
}

/** How a text layer's text is split for its animation. */
@Serializable(with = TextSplitTypeSerializer::class)
internal enum class TextSplitType(val serialValue: String) {
    Box("box"), Word("word"), Line("line"), Letter("letter");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TextSplitType", PrimitiveKind.STRING)
    }
}

/** How a media layer's image or video fills its frame. */
@Serializable
internal enum class LayerScaleType {
    @SerialName("fill") Fill,
    @SerialName("fit") Fit
}

/** Length class of a video layer. */
@Serializable
internal enum class VideoType {
    @SerialName("short") Short,
    @SerialName("long") Long,
    @SerialName("live") Live
}
