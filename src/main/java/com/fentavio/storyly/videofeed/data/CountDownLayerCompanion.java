/*
 * Hands out the CountDownLayerDescriptor singleton as the kotlinx serializer for CountDownLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CountDownLayerCompanion {
    @NotNull
    public final KSerializer<CountDownLayer> serializer() {
        return CountDownLayerDescriptor.INSTANCE;
    }
}
