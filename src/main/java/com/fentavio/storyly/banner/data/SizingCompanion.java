/*
 * Always returns the shared BannerStyleDataSerializer instance, typed as the BannerStyleData
 * serializer.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class SizingCompanion {

    public final KSerializer<BannerStyleData> serializer() {
        return BannerStyleDataSerializer.INSTANCE;
    }
}
