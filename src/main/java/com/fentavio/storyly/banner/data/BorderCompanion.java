/*
 * Always returns the single BannerButtonActionLayerSerializer instance as the serializer for
 * BannerButtonActionLayer.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class BorderCompanion {

    public final KSerializer<BannerButtonActionLayer> serializer() {
        return BannerButtonActionLayerSerializer.INSTANCE;
    }
}
