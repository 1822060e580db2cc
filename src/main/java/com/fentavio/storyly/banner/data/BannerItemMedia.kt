/*
 * Media for a banner: its ordered layers and a url that is set after decoding. Equality and
 * hashing depend only on the layers. The action check runs once, on the first read of
 * lazyLayerData.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(BannerItemMediaSerializer::class)
internal class BannerItemMedia(

    val layers: ArrayList<BannerLayerItem>
) {
    /**
     * Not filled by the deserializer. It is read by BannerItem.toBannerSlide as the slide's
     * mediaUrl.
     */
    var url: String? = null

    /**
     * MediaLayersLazyFactory checks the layers for an action on the first read. The result is
     * cached, so layers added later are not checked again.
     */
    val lazyLayerData: Lazy<Boolean> = lazy(MediaLayersLazyFactory(this))

    override fun toString(): String =
        "BannerItemMedia(" +
        "layers=$layers)"

    /**
     * Uses only layers, so setting url changes neither the hash nor equality.
     */
    override fun hashCode(): Int {
        return layers.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerItemMedia) return false

        if (layers != other.layers) return false

        return true
    }

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BannerItemMedia", PrimitiveKind.STRING)
        val serializer = BannerItemMediaSerializer()

    }

}
