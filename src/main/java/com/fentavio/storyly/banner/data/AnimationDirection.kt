/*
 * Gives the two animation orders, Ascending and Descending, with the short strings asc and desc
 * that SortOrderSerializer uses as their serialized form.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = SortOrderSerializer::class)
enum class AnimationDirection(@JvmField val value: String) {
    Ascending("asc"),
    Descending("desc");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AnimationDirection", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        val lazySerializer: Lazy<KSerializer<AnimationDirection>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { SortOrderSerializer() }
    }
}
