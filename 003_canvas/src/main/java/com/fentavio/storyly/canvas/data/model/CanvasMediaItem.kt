package com.fentavio.storyly.canvas.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

/**
 * The descriptor below declares a primitive string kind, so formats treat this item as one string
 * value rather than as a structure of these fields.
 */
@Serializable(with = CanvasItemSerializer::class)
data class CanvasMediaItem(
    val id: Int?,
    val actionUrl: String?,
    val imageUrl: String?,
    val videoUrl: String?,
    val thumbnailUrl: String?,
    val focalPoint: FocalPoint?,
    val productData: CanvasProduct?
) {
    /**
     * This is a separate CanvasItemSerializer instance, distinct from the one the annotation
     * names, paired with the string descriptor.
     */
    companion object {
        val serializer = CanvasItemSerializer()
        val descriptor = PrimitiveSerialDescriptor("CanvasMediaItem", PrimitiveKind.STRING)
    }
}
