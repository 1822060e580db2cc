/*
 * Describes an animation setup decoded with kotlinx.serialization, where every field is nullable
 * and may be absent.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults, so du becomes 600 and by becomes AnimatedBy.Box, while an
 * explicit null stays null.
 */
@Serializable
internal data class AnimationScheme(
    val en: List<String>? = null,
    val ex: List<String>? = null,
    val ea: List<String>? = null,
    val du: Long? = 600,
    @SerialName("by") val animatedBy: AnimatedBy? = AnimatedBy.Box,
    @SerialName("dir") val animationDirection: AnimationDirection? = null,
    @SerialName("n") val effectType: String? = null,
)
