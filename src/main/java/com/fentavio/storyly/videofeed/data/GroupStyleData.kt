/*
 * A group's own style from its "style" object: the cover margins and size, the focal point of its
 * cover media, the badge shown on its card, and its gradient and border colours.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupBadgeStyle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GroupStyleData(
    @SerialName("l_m") val leftMargin: Float? = null,
    @SerialName("r_m") val rightMargin: Float? = null,
    @SerialName("t_m") val topMargin: Float? = null,
    @SerialName("size") val size: Float? = null,
    @SerialName("focal") val focalData: FocalData? = null,
    @SerialName("badge") val badge: BadgeData? = null,
    @SerialName("gradient_colors") val gradientColors: List<ColorWrapper>? = null,
    @SerialName("border_color") val borderColor: ColorWrapper? = null,
)

/**
 * The badge of a group card: a fixed text, or a countdown to end_time (epoch seconds) written with the template
 * (its "{{countdown}}" replaced by the time left).
 */
@Serializable
internal data class BadgeData(
    @SerialName("text") val text: String? = null,
    @SerialName("t_color") val textColor: ColorWrapper? = null,
    @SerialName("bg_color") val backgroundColor: ColorWrapper? = null,
    @SerialName("end_time") val endTime: Long? = null,
    @SerialName("template") val template: String? = null,
) {
    fun toBadgeStyle(): VideoFeedGroupBadgeStyle = VideoFeedGroupBadgeStyle(
        text = text,
        textColor = textColor?.color,
        backgroundColor = backgroundColor?.color,
        endTime = endTime,
        template = template,
    )
}

/**
 * One product reference of a group, an entry of its "products" object: the entry's key (the id the
 * fallback request asks for), product id (pid), product group id (pgid) and sku (s).
 */
internal data class ProductInfoEntry(
    @JvmField val fallbackId: String,
    @JvmField val productId: String?,
    @JvmField val productGroupId: String?,
    @JvmField val sku: String?,
)
