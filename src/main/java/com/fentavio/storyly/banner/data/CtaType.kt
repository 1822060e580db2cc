/*
 * Distinguishes the two banner action kinds, CTA and Sheet, each with the lowercase string that
 * BannerActionTypeSerializer reads and writes. Its descriptor is named CTAType.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = BannerActionTypeSerializer::class)
enum class CtaType(@JvmField val value: String) {
    CTA("cta"),
    Sheet("sheet");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CTAType", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        val lazySerializer: Lazy<KSerializer<CtaType>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { BannerActionTypeSerializer }
    }
}
