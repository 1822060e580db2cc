/*
 * Focal point with optional x, y and z values that default to 50, 50 and 1. FocalDataSerializer
 * reads and writes it. Its secondary constructor turns the serializer's presence mask into
 * defaults, so a missing field and an explicit null stay different.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(FocalDataSerializer::class)
internal class FocalData(
    @SerialName("x") val focalX: Float? = 50.0F,
    @SerialName("y") val focalY: Float? = 50.0F,
    @SerialName("z") val focalZ: Float? = 1.0F,
) {

    /**
     * Builds from decoded values; a value whose bit is missing from [seenMask] takes its default.
     */
    constructor(seenMask: Int, x: Float?, y: Float?, z: Float?) : this(
        if ((seenMask and 1) == 0) 50.0F else x,
        if ((seenMask and 2) == 0) 50.0F else y,
        if ((seenMask and 4) == 0) 1.0F else z,
    )

    override fun toString(): String =
        "FocalData(x=$focalX, y=$focalY, z=$focalZ)"

    /**
     * Combines all three fields with the 31 multiplier, using 0 for a null field.
     */
    override fun hashCode(): Int {
        var result = (focalX?.hashCode() ?: 0)
        result = 31 * result + (focalY?.hashCode() ?: 0)
        result = 31 * result + (focalZ?.hashCode() ?: 0)
        return result
    }

    /**
     * Two instances are equal when all three fields match. A null field matches only a null field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocalData) return false

        if (focalX != other.focalX) return false
        if (focalY != other.focalY) return false
        if (focalZ != other.focalZ) return false

        return true
    }

    companion object {

    }

}
