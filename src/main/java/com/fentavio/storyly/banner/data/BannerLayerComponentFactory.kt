/*
 * Base type for the objects that turn a BannerLayerItem into a BannerComponent. The base version
 * builds nothing and returns null, so the layer is dropped.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable

@Serializable
internal abstract class BannerLayerComponentFactory {
    open fun createComponent(bannerLayerItem: BannerLayerItem): BannerComponent? {
        return null
    }

    internal companion object {
        /**
         * PUBLICATION mode lets concurrent first reads each run the factory. Only one result is
         * kept and returned from then on.
         */
        val polymorphicSerializer by lazy(LazyThreadSafetyMode.PUBLICATION, PolymorphicSerializerFactory)
    }
}
