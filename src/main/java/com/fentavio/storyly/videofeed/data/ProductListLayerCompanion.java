/*
 * Hands out the shared ProductListLayerSerializer singleton as the kotlinx serializer for
 * ProductListLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ProductListLayerCompanion {
    @NotNull
    public final KSerializer<ProductListLayer> serializer() {
        return ProductListLayerSerializer.INSTANCE;
    }
}
