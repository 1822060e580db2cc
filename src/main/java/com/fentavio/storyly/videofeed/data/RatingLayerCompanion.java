/*
 * Hands out the RatingLayerDescriptorHolder singleton as the kotlinx serializer for RatingLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class RatingLayerCompanion {
    @NotNull
    public final KSerializer<RatingLayer> serializer() {
        return RatingLayerDescriptorHolder.INSTANCE;
    }
}
