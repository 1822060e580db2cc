/*
 * Lists the progress indicator styles, with None meaning no indicator. Each style carries the
 * string that LoadingIndicatorSerializer reads and writes.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = LoadingIndicatorSerializer::class)
enum class ProgressIndicatorType(@JvmField val value: String) {
    ProgressBar("progress-bar"),
    Dash("dash"),
    None("none"),
    Dots("dots");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BannerProgressType", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        val lazySerializer: Lazy<KSerializer<ProgressIndicatorType>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { LoadingIndicatorSerializer }
    }
}
