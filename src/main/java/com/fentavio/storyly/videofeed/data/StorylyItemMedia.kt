/*
 * Holds the decoded layers of a media item, plus label and extras. Because these two sit outside
 * the constructor, they are left out of equals, hashCode, copy and toString, and must be set after
 * decoding.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

@Serializable(with = StorylyItemMediaSerializer::class)
internal data class StorylyItemMedia(
    val layers: ArrayList<StorylyLayerItem>,
) {
    var label: String? = null
    var extras: List<com.fentavio.storyly.core.data.model.product.STRProductItem>? = null

    companion object {
        val serializer = StorylyItemMediaSerializer()
        val descriptor =
            PrimitiveSerialDescriptor("StorylyItemMedia", PrimitiveKind.STRING)
    }
}
