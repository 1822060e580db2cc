/*
 * Holds one placed layer: its box geometry, rotation, optional timing, animation and payload,
 * encoded and decoded by the custom serializer named in the annotation. Equality and hashing cover
 * every constructor field. A position provider built from the item is created on first use and
 * then reused.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable

@Serializable(with = StorylyLayerItemSerializer::class)
internal class StorylyLayerItem(
    val type: String,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val centerX: Float?,
    val centerY: Float?,
    val rotation: Float,
    val layerId: String,
    val storylyLayer: StorylyLayer,
    val storylyProductLayerItem: ProductLayerItem?,
    val startTime: Long?,
    val endTime: Long?,
    val animationScheme: AnimationScheme?,
    val customPayload: String?
) {
    /**
     * PositionPointProvider(this) runs only on the first read of value, after every constructor
     * field is set. The provider is left out of equals, hashCode and toString.
     */
    internal val lazyValue = lazy {
        PositionPointProvider(this)()
    }

    override fun toString(): String {
        return "StorylyLayerItem(type=$type, x=$x, y=$y, w=$width, h=$height, centerX=$centerX, " +
            "centerY=$centerY, rotation=$rotation, layerId=$layerId, storylyLayer=$storylyLayer, " +
            "storylyProductLayerItem=$storylyProductLayerItem, startTime=$startTime, endTime=$endTime, " +
            "animationScheme=$animationScheme, customPayload=$customPayload)"
    }

    /**
     * Uses the same 31-multiplier fold. Each Float hashes by its bit pattern, so 0.0f and -0.0f
     * hash differently, which matches the compareTo checks in equals.
     */
    override fun hashCode(): Int {
        var hashCode: Int = 0
        hashCode = (hashCode * 31) + (type.hashCode())
        hashCode = (hashCode * 31) + x.hashCode()
        hashCode = (hashCode * 31) + y.hashCode()
        hashCode = (hashCode * 31) + width.hashCode()
        hashCode = (hashCode * 31) + height.hashCode()
        hashCode = (hashCode * 31) + (centerX?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (centerY?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + rotation.hashCode()
        hashCode = (hashCode * 31) + layerId.hashCode()
        hashCode = (hashCode * 31) + storylyLayer.hashCode()
        hashCode = (hashCode * 31) + (storylyProductLayerItem?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (startTime?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (endTime?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (animationScheme?.hashCode() ?: 0)
        hashCode = (hashCode * 31) + (customPayload?.hashCode() ?: 0)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorylyLayerItem) return false

        if (type != other.type) return false
        // Unlike ==, compareTo treats NaN as equal to itself and 0.0f as different from -0.0f.
        // This keeps equals reflexive and in line with hashCode.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        if (width.compareTo(other.width) != 0) return false
        if (height.compareTo(other.height) != 0) return false
        // Casting to Any? makes == call Float.equals on the boxed values instead of IEEE
        // comparison. That gives the same NaN and signed-zero rules as compareTo.
        if ((centerX as Any?) != (other.centerX as Any?)) return false
        if ((centerY as Any?) != (other.centerY as Any?)) return false
        if (rotation.compareTo(other.rotation) != 0) return false
        if (layerId != other.layerId) return false
        if (storylyLayer != other.storylyLayer) return false
        if (storylyProductLayerItem != other.storylyProductLayerItem) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (animationScheme != other.animationScheme) return false
        if (customPayload != other.customPayload) return false

        return true
    }

    internal companion object {
        /**
         * One serializer instance, made when the companion initializes and shared by all callers.
         */
        val serializer = StorylyLayerItemSerializer()
    }
}
