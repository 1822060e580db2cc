/*
 * Hands out the shared LayerSerializer singleton as the kotlinx serializer for Layer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class LayerCompanion {
    @NotNull
    public final KSerializer<Layer> serializer() {
        return LayerSerializer.INSTANCE;
    }
}
