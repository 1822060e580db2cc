/*
 * Always returns the shared BannerVideoLayerSerializer instance for BannerVideoLayer values.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class ImageCompanion {

    public final KSerializer<BannerVideoLayer> serializer() {
        return BannerVideoLayerSerializer.INSTANCE;
    }
}
