/*
 * An image layer ("image", "image_cta"): its image, or a solid colour or gradient in its place,
 * how it fills and where it is anchored in its frame, its corner radius (percent of half its
 * height), whether it is the item's full-frame background, its description and the link an
 * image_cta opens.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ImageComponent(
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("sizing") val sizing: Sizing? = null,
    @SerialName("position") val position: Position? = null,
    @SerialName("outlink") val actionUrl: String? = null,
    @SerialName("content_mode") val scaleType: Int = 0,
    @SerialName("bg_c") val solidColor: ColorWrapper? = null,
    @SerialName("gradient_colors") val gradientColors: List<ColorWrapper>? = null,
    @SerialName("b_r") val cornerRadius: Float = 0f,
    @SerialName("is_bg") val accessible: Boolean = false,
    @SerialName("alt_text") val contentDescription: String? = null,
) : StorylyLayer() {
    /**
     * An image URL wins over a gradient, a gradient over the solid colour.
     */
    val fillType: BackgroundFillType
        get() = when {
            imageUrl != null -> BackgroundFillType.ImageUrl
            gradientColors != null -> BackgroundFillType.Gradient
            else -> BackgroundFillType.Color
        }
}
