/*
 * Holds the decoded properties of an image layer in a banner and turns it into a BannerComponent
 * of type Image. Its keys and defaults are duplicated in BannerImageLayerSerializer. equals and
 * hashCode compare every field except imageSource.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = BannerImageLayerSerializer::class)

internal data class BannerImageLayer(
    val sizing: Sizing? = null,
    val position: Position? = null,
    @SerialName("content_mode")
    val contentMode: Int = 1,
    @SerialName("img_url")
    val imageUrl: String? = null,
    @SerialName("bg_c")
    val backgroundColor: ColorWrapper? = null,
    @SerialName("gradient_colors")
    val gradientColors: List<ColorWrapper>? = null,
    @SerialName("b_r")
    val borderRadius: Float = 0f,
    @SerialName("outlink")
    val actionUrl: String? = null,
    @SerialName("is_bg")
    val isBackground: Boolean = false,
    @SerialName("alt_text")
    val altText: String? = null,
    @SerialName("f_p")
    val focal: FocalData? = FocalData(),
    @SerialName("m_t")
    val topMargin: Float? = 0f,
    @SerialName("m_b")
    val bottomMargin: Float? = 0f,
    @SerialName("m_l")
    val startMargin: Float? = 0f,
    @SerialName("m_r")
    val endMargin: Float? = 0f,
    @SerialName("imageSource")
    val imageSource: BackgroundType = when {
        /**
         * The default is computed from the earlier constructor arguments at construction time. The
         * same precedence is repeated in the serializer's decode and skip logic, and all three
         * must agree.
         */
        backgroundColor != null -> BackgroundType.Color
        gradientColors != null -> BackgroundType.Gradient
        else -> BackgroundType.ImageUrl
    }
) : BaseItem() {
    // Built entirely from bannerLayerItem: id and custom payload come from it, and none of this
    // layer's own properties are used.
    override fun createComponent(bannerLayerItem: BannerLayerItem) = BannerComponent(
        id = bannerLayerItem.uid,
        type = BannerComponentType.Image,
        customPayload = bannerLayerItem.customPayload
    )

    // imageSource is left out of toString, hashCode and equals
    override fun toString(): String =
        "BannerImageLayer(sizing=$sizing, position=$position, contentMode=$contentMode, imageUrl=$imageUrl, " +
            "backgroundColor=$backgroundColor, gradientColors=$gradientColors, borderRadius=$borderRadius, " +
            "actionUrl=$actionUrl, isBackground=$isBackground, altText=$altText, focal=$focal, " +
            "topMargin=$topMargin, bottomMargin=$bottomMargin, startMargin=$startMargin, endMargin=$endMargin)"

    // Folds each field with multiplier 31 in the same order and over the same fields as equals, so
    // equal layers hash equally. Null contributes 0 and isBackground contributes 1 or 0.
    override fun hashCode(): Int {
        var result = sizing?.hashCode() ?: 0
        result = result * 31 + (position?.hashCode() ?: 0)
        result = result * 31 + contentMode.hashCode()
        result = result * 31 + (imageUrl?.hashCode() ?: 0)
        result = result * 31 + (backgroundColor?.hashCode() ?: 0)
        result = result * 31 + (gradientColors?.hashCode() ?: 0)
        result = result * 31 + borderRadius.hashCode()
        result = result * 31 + (actionUrl?.hashCode() ?: 0)
        result = result * 31 + (if (isBackground) 1 else 0)
        result = result * 31 + (altText?.hashCode() ?: 0)
        result = result * 31 + (focal?.hashCode() ?: 0)
        result = result * 31 + (topMargin?.hashCode() ?: 0)
        result = result * 31 + (bottomMargin?.hashCode() ?: 0)
        result = result * 31 + (startMargin?.hashCode() ?: 0)
        result = result * 31 + (endMargin?.hashCode() ?: 0)
        return result
    }

    // Because imageSource is not compared, layers that differ only in imageSource are equal and
    // collapse to one entry in a set or map key.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerImageLayer) return false
        if (sizing != other.sizing) return false
        if (position != other.position) return false
        if (contentMode != other.contentMode) return false
        if (imageUrl != other.imageUrl) return false
        if (backgroundColor != other.backgroundColor) return false
        if (gradientColors != other.gradientColors) return false
        // compareTo makes NaN equal to NaN but -0f unequal to 0f, unlike the == operator on
        // primitive floats.
        if (borderRadius.compareTo(other.borderRadius) != 0) return false
        if (actionUrl != other.actionUrl) return false
        if (isBackground != other.isBackground) return false
        if (altText != other.altText) return false
        if (focal != other.focal) return false
        // The equals call is on nullable Floats, so null equals only null, and non-null margins
        // are compared as boxed values.
        if (topMargin != other.topMargin) return false
        if (bottomMargin != other.bottomMargin) return false
        if (startMargin != other.startMargin) return false
        if (endMargin != other.endMargin) return false
        return true
    }
}
