/*
 * Always returns the shared BannerImageLayerSerializer instance for BannerImageLayer values.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class ColorCompanion {

    public final KSerializer<BannerImageLayer> serializer() {
        return BannerImageLayerSerializer.INSTANCE;
    }
}
