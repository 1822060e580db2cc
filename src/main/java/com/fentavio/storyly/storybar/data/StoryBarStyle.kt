/*
 * Holds the full set of story group bar and cover style settings as one immutable value, with
 * every setting except fontData nullable so a style can leave any of them unset. The Serializable
 * annotation ties the class to StorylyStyleSerializer, and the companion exposes a shared instance
 * of that serializer together with a string-kind descriptor. Only typeface is mutable. It lives
 * outside the constructor, so it is set after construction and is not carried by the generated
 * equals, hashCode, toString or copy. Border colors arrive as lists of ColorWrapper, while every
 * other color is a plain Int.
 */
package com.fentavio.storyly.storybar.data

import android.graphics.Typeface
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * StoryBarStyle holds all style settings of Storyly.
 *
 * @property [deviceWidth] Width of the device.
 * @property [deviceHeight] Height of the device.
 * @property [barSections] Number of sections of story group bar.
 * @property [barOrientation] Orientation type of story group layout.
 * @property [barCoverHorizontalSpace] Horizontal space between story group covers.
 * @property [barCoverVerticalSpace] Vertical space between story group covers.
 * @property [barBackgroundColor] Background color of story group bar.
 * @property [barMarginTop] Top margin of story group bar.
 * @property [barMarginBottom] Bottom margin of story group bar.
 * @property [barMarginStart] Start margin of story group bar.
 * @property [barMarginEnd] End margin of story group bar.
 * @property [energizedStyle] Style of energized story group.
 * @property [coverWidth] Standard width of story group.
 * @property [coverHeight] Standard height of story group.
 * @property [coverBackgroundColor] Background color of story group.
 * @property [borderRadius] Corner radius of story groups.
 * @property [borderWidth] Border width of story group cover.
 * @property [borderSpace] Space between border and content of story group cover.
 * @property [coverTitleSpace] Space between story group cover and title.
 * @property [textVisible] Title text visiblity of story group.
 * @property [fontData] Font data of title text.
 * @property [fontSize] Text size of title.
 * @property [textLineCount] Desired line count of the story group title.
 * @property [textAlignment] Text alignment of the title.
 * @property [borderUnseenColors] Border colors of story group before it has been seen.
 * @property [borderSeenColors] Border colors of story group after it has been seen.
 * @property [textUnseenColor] Text color of story group before it has been seen.
 * @property [textSeenColor] Text color of story group after it has been seen.
 * @property [pinVisible] Pin visibility of story group.
 * @property [pinIcon] Pin icon type of story group.
 * @property [pinBackgroundColor] Background color of story group pin.
 * @property [pinColor] Content color of story group pin.
 * @property [pinSize] Size of story group pin.
 * @property [pinRadius] Corner radius of story group pin.
 * @property [pinPosition] Position of pin in story group.
 * @property [badgeTextSize] Badge text size of story group.
 * @property [badgePosition] Position of badge in story group.
 * @property [animation] Story group animation.
 * @property [progressBackgroundColor] Background color of story group's progress view.
 * @property [progressFillColor] Fill color of story group's progress view.
 * @property [typeface] Typeface of the story group title.
 * @property [storyTitleIsVisible] Whether the story title is visible or not.
 * @property [storyCoverIsVisible] Whether the story cover is visible or not.
 * @property [storyCloseIsVisible] Whether the story close is visible or not.
 * @property [storyHeaderShadowVisible] Whether the story header shadow is visible or not.
 */

@Serializable(with = StorylyStyleSerializer::class)
internal data class StoryBarStyle(
    val deviceWidth: Float?,
    val deviceHeight: Float?,
    val barSections: Int?,
    val barOrientation: StoryGroupListOrientation?,
    val barCoverHorizontalSpace: Float?,
    val barCoverVerticalSpace: Float?,
    val barBackgroundColor: Int?,

    val barMarginTop: Float?,
    val barMarginBottom: Float?,
    val barMarginStart: Float?,
    val barMarginEnd: Float?,

    val energizedStyle: EnergizedStyle?,

    val coverWidth: Float?,
    val coverHeight: Float?,
    val coverBackgroundColor: Int?,

    val borderRadius: Float?,
    val borderWidth: Float?,
    val borderSpace: Float?,
    val coverTitleSpace: Float?,

    val textVisible: Boolean?,
    val fontData: STRFont,
    val fontSize: Float?,
    val textLineCount: Int?,
    val textAlignment: TextAlignment?,

    val borderUnseenColors: ArrayList<ColorWrapper>?,
    val borderSeenColors: ArrayList<ColorWrapper>?,
    val textUnseenColor: Int?,
    val textSeenColor: Int?,

    val pinVisible: Boolean?,
    val pinIcon: PinIcon?,
    val pinBackgroundColor: Int?,
    val pinColor: Int?,
    val pinSize: Float?,
    val pinRadius: Float?,
    val pinPosition: Position?,

    val badgeTextSize: Float?,
    val badgePosition: Position?,

    val animation: StoryGroupAnimation?,

    val progressBackgroundColor: Int?,
    val progressFillColor: Int?,

    val storyTitleIsVisible: Boolean?,
    val storyCoverIsVisible: Boolean?,
    val storyCloseIsVisible: Boolean?,
    val storyHeaderShadowVisible: Boolean?,
) {
    // Because this is declared in the class body rather than the constructor, two styles that
    // differ only in typeface compare equal. copy() also leaves it null on the new instance, so
    // code that copies a style must assign the typeface again.
    var typeface: Typeface? = null

    // The internal companion gives code in this module one place to reach the serializer and
    // descriptor without building new ones each time.
    internal companion object {
        /**
         * This single StorylyStyleSerializer instance is created when the companion is first
         * initialized and is reused afterwards instead of being constructed per call.
         */
        val serializer = StorylyStyleSerializer()
        /**
         * Declares the style as a primitive of kind STRING under the serial name StorylyStyle, so
         * a format handed this descriptor treats the whole style as one string value rather than a
         * structure of named fields. kotlinx.serialization expects serial names to be unique among
         * descriptors.
         */
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            "StorylyStyle",
            PrimitiveKind.STRING
        )
    }
}
