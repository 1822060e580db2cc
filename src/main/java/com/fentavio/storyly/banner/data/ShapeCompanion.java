/*
 * Returns the BannerConditionSerializer instance, typed as the serializer for BannerImageItem
 * values.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class ShapeCompanion {

    public final KSerializer<BannerImageItem> serializer() {
        return BannerConditionSerializer.instance;
    }
}
