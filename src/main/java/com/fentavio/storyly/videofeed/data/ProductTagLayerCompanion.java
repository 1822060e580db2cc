/*
 * Hands out the ProductTagLayerDescriptor singleton as the kotlinx serializer for ProductTagLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ProductTagLayerCompanion {
    @NotNull
    public final KSerializer<ProductTagLayer> serializer() {
        return ProductTagLayerDescriptor.INSTANCE;
    }
}
