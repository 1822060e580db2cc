/*
 * Always returns the shared BannerUserDataSerializer instance for BannerUserData values.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class TextStyleCompanion {

    public final KSerializer<BannerUserData> serializer() {
        return BannerUserDataSerializer.INSTANCE;
    }
}
