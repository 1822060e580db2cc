/*
 * Lists underline, strike-through and their combination as text decorations. They are serialized
 * by constant name through a lazy holder that TextDecorationCompanion exposes.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer

enum class TextDecoration {
    UNDERLINE,
    STRIKE_THROUGH,
    UNDERLINE_AND_STRIKE_THROUGH;

    companion object {
        val lazySerializer: Lazy<KSerializer<TextDecoration>> = lazy(LazyThreadSafetyMode.PUBLICATION, BannerTextStyleSerializerProvider)

        fun serializer(): KSerializer<TextDecoration> = lazySerializer.value
    }
}
