/*
 * Holds the optional visual settings of a video feed: the bar of covers, each cover card, its
 * title text and font, the like and impression settings, and the pv-prefixed controls. Every
 * setting is nullable with a null default, so a style carries only the keys it sets. Encoding and
 * decoding go through the custom serializer named in the annotation, and the companion also
 * exposes a string descriptor. equals, hashCode and toString cover all thirty constructor fields
 * but not the mutable typeface.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Typeface
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = VideoFeedStyleSerializer::class)
internal class VideoFeedStyle(
    val barSections: Int? = null,
    val barOrientation: VideoFeedGroupListOrientation? = null,
    val barCoverHorizontalSpace: Float? = null,
    val barCoverVerticalSpace: Float? = null,
    val barBackgroundColor: Int? = null,
    val barMarginTop: Float? = null,
    val barMarginBottom: Float? = null,
    val barMarginStart: Float? = null,
    val barMarginEnd: Float? = null,
    val coverWidth: Float? = null,
    val coverHeight: Float? = null,
    val coverBackgroundColor: Int? = null,
    val cardCornerRadius: Int? = null,
    val titleColor: Int? = null,
    val textVisible: Boolean? = null,
    val fontData: STRFont? = null,
    val fontSize: Float? = null,
    // Like - Impressions
    val likeVisible: Boolean? = null,
    val likeIconType: LikeIconType? = null,
    val likeMinCount: Int? = null,
    val impressionVisible: Boolean? = null,
    val impressionMinCount: Int? = null,
    val pvProgressVisible: Boolean? = null,
    val pvProgressBackgroundColor: Int? = null,
    val pvProgressColor: Int? = null,
    val pvTitleVisible: Boolean? = null,
    val pvCloseVisible: Boolean? = null,
    val pvLikeVisible: Boolean? = null,
    val pvLikeIconType: LikeIconType? = null,
    val pvShareVisible: Boolean? = null
) {
    /**
     * Set after construction and ignored by equals, hashCode and toString. Two styles that differ
     * only in typeface compare equal and hash alike, and setting it while the style is a map key
     * does not move the entry.
     */
    internal var typeface: Typeface? = null

    /**
     * Prints the fields in constructor order and leaves typeface out. Nested values print through
     * their own toString.
     */
    override fun toString(): String {
        return "VideoFeedStyle(barSections=$barSections, barOrientation=$barOrientation, barCoverHorizontalSpace=$barCoverHorizontalSpace, " +
            "barCoverVerticalSpace=$barCoverVerticalSpace, barBackgroundColor=$barBackgroundColor, barMarginTop=$barMarginTop, " +
            "barMarginBottom=$barMarginBottom, barMarginStart=$barMarginStart, barMarginEnd=$barMarginEnd, coverWidth=$coverWidth, " +
            "coverHeight=$coverHeight, coverBackgroundColor=$coverBackgroundColor, cardCornerRadius=$cardCornerRadius, " +
            "titleColor=$titleColor, textVisible=$textVisible, fontData=$fontData, fontSize=$fontSize, " +
            "likeVisible=$likeVisible, likeIconType=$likeIconType, likeMinCount=$likeMinCount, " +
            "impressionVisible=$impressionVisible, impressionMinCount=$impressionMinCount, " +
            "pvProgressVisible=$pvProgressVisible, pvProgressBackgroundColor=$pvProgressBackgroundColor, pvProgressColor=$pvProgressColor, " +
            "pvTitleVisible=$pvTitleVisible, pvCloseVisible=$pvCloseVisible, pvLikeVisible=$pvLikeVisible, pvLikeIconType=$pvLikeIconType, " +
            "pvShareVisible=$pvShareVisible)"
    }

    /**
     * Folds all thirty constructor fields in order with multiplier 31, counting null as 0 and
     * letting overflow wrap. The last field is added unmultiplied, so a style whose only set field
     * is pvShareVisible = true hashes to 1231, the hash code of Boolean true.
     */
    override fun hashCode(): Int {
        var hashCode: Int = 0
        hashCode = (hashCode * 31) + (barSections?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (barOrientation?.hashCode() ?: 0)
        // A boxed Float hashes by its bit pattern, so 0.0f and -0.0f differ here. This matches the
        // Any? comparisons in equals.
        hashCode = (hashCode * 31) + (barCoverHorizontalSpace?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (barCoverVerticalSpace?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (barBackgroundColor?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (barMarginTop?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (barMarginBottom?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (barMarginStart?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (barMarginEnd?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (coverWidth?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (coverHeight?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (coverBackgroundColor?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (cardCornerRadius?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (titleColor?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (textVisible?.hashCode() ?: 0)
        // fontData and the two icon-type fields add whatever their own hashCode returns. Their
        // equals and hashCode must agree for this class to stay consistent.
        hashCode = (hashCode * 31) + (fontData?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (fontSize?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (likeVisible?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (likeIconType?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (likeMinCount?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (impressionVisible?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (impressionMinCount?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvProgressVisible?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvProgressBackgroundColor?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvProgressColor?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvTitleVisible?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvCloseVisible?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvLikeVisible?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvLikeIconType?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (pvShareVisible?.hashCode() ?: 0)
        return hashCode
    }

    /**
     * Compares field by field in constructor order and returns false at the first difference. Any
     * field added to hashCode must also be compared here, or two equal styles could hash
     * differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoFeedStyle) return false

        if (barSections != other.barSections) return false
        if (barOrientation != other.barOrientation) return false
        // Casting Float? to Any? switches == from IEEE comparison to Float.equals on the boxes.
        // NaN then equals NaN and 0.0f differs from -0.0f, the same rules as the bit-pattern hash.
        // Without the cast, a NaN value would make a style unequal to itself.
        if ((barCoverHorizontalSpace as Any?) != (other.barCoverHorizontalSpace as Any?)) return false
        if ((barCoverVerticalSpace as Any?) != (other.barCoverVerticalSpace as Any?)) return false
        if (barBackgroundColor != other.barBackgroundColor) return false
        if ((barMarginTop as Any?) != (other.barMarginTop as Any?)) return false
        if ((barMarginBottom as Any?) != (other.barMarginBottom as Any?)) return false
        if ((barMarginStart as Any?) != (other.barMarginStart as Any?)) return false
        if ((barMarginEnd as Any?) != (other.barMarginEnd as Any?)) return false
        if ((coverWidth as Any?) != (other.coverWidth as Any?)) return false
        if ((coverHeight as Any?) != (other.coverHeight as Any?)) return false
        if (coverBackgroundColor != other.coverBackgroundColor) return false
        if (cardCornerRadius != other.cardCornerRadius) return false
        if (titleColor != other.titleColor) return false
        if (textVisible != other.textVisible) return false
        if (fontData != other.fontData) return false
        if ((fontSize as Any?) != (other.fontSize as Any?)) return false
        if (likeVisible != other.likeVisible) return false
        if (likeIconType != other.likeIconType) return false
        if (likeMinCount != other.likeMinCount) return false
        if (impressionVisible != other.impressionVisible) return false
        if (impressionMinCount != other.impressionMinCount) return false
        if (pvProgressVisible != other.pvProgressVisible) return false
        if (pvProgressBackgroundColor != other.pvProgressBackgroundColor) return false
        if (pvProgressColor != other.pvProgressColor) return false
        if (pvTitleVisible != other.pvTitleVisible) return false
        if (pvCloseVisible != other.pvCloseVisible) return false
        if (pvLikeVisible != other.pvLikeVisible) return false
        if (pvLikeIconType != other.pvLikeIconType) return false
        if (pvShareVisible != other.pvShareVisible) return false

        return true
    }

    internal companion object {
        /**
         * One serializer instance, made when the companion initializes and shared by all callers.
         */
        val serializer = VideoFeedStyleSerializer()
        /**
         * Declares a descriptor of kind STRING under the given serial name. Code using it treats
         * the style as one string value rather than as a structure of fields.
         */
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            "StorylyStyle",
            PrimitiveKind.STRING
        )
    }
}
