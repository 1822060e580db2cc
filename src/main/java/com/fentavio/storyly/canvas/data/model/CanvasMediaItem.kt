package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.canvas.data.CanvasItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

/**
 * The descriptor below declares a primitive string kind, so formats treat this item as one string
 * value rather than as a structure of these fields.
 */
@Serializable(with = CanvasItemSerializer::class)
internal data class CanvasMediaItem(
    val id: Int?,
    val actionUrl: String?,
    val imageUrl: String?,
    val videoUrl: String?,
    val thumbnailUrl: String?,
    val focalPoint: FocalPoint?,
    val productData: ProductData?
) {
    /**
     * The public form of this item: the hydrated product's URL wins over the item's action URL,
     * and the product, when there is one, is the only entry of the product list.
     */
    fun toCanvasItem(): CanvasItem {
        val product = productData?.findItem()
        return CanvasItem(
            actionUrl = product?.url ?: actionUrl,
            actionProducts = product?.let { listOf(it) }
        )
    }

    /**
     * This is a separate CanvasItemSerializer instance, distinct from the one the annotation
     * names, paired with the string descriptor.
     */
    companion object {
        val serializer = CanvasItemSerializer()
        val descriptor = PrimitiveSerialDescriptor("CanvasMediaItem", PrimitiveKind.STRING)
    }
}
