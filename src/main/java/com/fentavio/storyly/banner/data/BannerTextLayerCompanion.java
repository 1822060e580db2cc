/*
 * Always returns the single BannerTextLayerSerializer instance as the serializer for
 * BannerTextLayer values.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class BannerTextLayerCompanion {

    public final KSerializer<BannerTextLayer> serializer() {
        return BannerTextLayerSerializer.instance;
    }
}
