/*
 * Defines the Fit and Fill scaling modes and the lowercase strings that FitModeSerializer converts
 * them to and from. Also holds a string-kind descriptor named Sizing and a lazily built serializer
 * holder.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = FitModeSerializer::class)
enum class Sizing(@JvmField val value: String) {
    Fit("fit"),
    Fill("fill");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Sizing", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        @Suppress("UNCHECKED_CAST")
        val lazySerializer: Lazy<KSerializer<Sizing>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { FitModeSerializer() as KSerializer<Sizing> }
    }
}
