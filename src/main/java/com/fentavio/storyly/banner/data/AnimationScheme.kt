/*
 * Holds a banner layer's animation settings, read from serialized input under short keys.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys default to a duration of 600, animation by Box, and null elsewhere.
 */
@Serializable
internal data class AnimationScheme(
    @SerialName("en")
    val enterKeyFrames: List<KeyFrameScheme>? = null,
    @SerialName("ex")
    val exitKeyFrames: List<KeyFrameScheme>? = null,
    @SerialName("ea")
    val cubicBezier: List<Float>? = null,
    @SerialName("du")
    val duration: Long? = 600L,
    @SerialName("by")
    val animatedBy: AnimatedBy? = AnimatedBy.Box,
    @SerialName("dir")
    val direction: AnimationDirection? = null,
    @SerialName("n")
    val name: String? = null
)
