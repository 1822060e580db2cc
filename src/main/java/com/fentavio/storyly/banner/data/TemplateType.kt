/*
 * Names the two banner layouts, SlideShow and Carousel, each with the lowercase string that
 * TemplateTypeSerializer maps it to and from. The descriptor is registered as BannerTemplate.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = TemplateTypeSerializer::class)
enum class TemplateType(@JvmField val value: String) {
    SlideShow("slideshow"),
    Carousel("carousel");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BannerTemplate", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        val lazySerializer: Lazy<KSerializer<TemplateType>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { TemplateTypeSerializer }
    }
}
