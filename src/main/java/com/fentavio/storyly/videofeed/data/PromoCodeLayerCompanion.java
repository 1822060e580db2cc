/*
 * Hands out the shared PromoCodeLayerSerializer singleton as the kotlinx serializer for
 * PromoCodeLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class PromoCodeLayerCompanion {
    @NotNull
    public final KSerializer<PromoCodeLayer> serializer() {
        return PromoCodeLayerSerializer.INSTANCE;
    }
}
