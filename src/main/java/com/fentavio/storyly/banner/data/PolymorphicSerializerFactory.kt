/*
 * Supplies a polymorphic serializer for BannerLayerComponentFactory, so concrete factory
 * subclasses can be chosen from the serialized data.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

internal object PolymorphicSerializerFactory : () -> KSerializer<BannerLayerComponentFactory> {
    override fun invoke(): KSerializer<BannerLayerComponentFactory> {
        return PolymorphicSerializer(BannerLayerComponentFactory::class)
    }
}
