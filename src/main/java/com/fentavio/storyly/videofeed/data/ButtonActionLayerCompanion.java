/*
 * Hands out the shared ButtonActionLayerSerializer singleton as the kotlinx serializer for
 * ButtonActionLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ButtonActionLayerCompanion {
    @NotNull
    public final KSerializer<ButtonActionLayer> serializer() {
        return ButtonActionLayerSerializer.INSTANCE;
    }
}
