/*
 * An image layer ("image", "image_cta"): its image, how it fills and where it is anchored in its
 * frame, and the link an image_cta opens.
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
) : StorylyLayer()
