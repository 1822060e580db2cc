/*
 * Hands out the shared StaticProductSerializer singleton as the kotlinx serializer for
 * StaticProduct.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class StaticProductCompanion {
    @NotNull
    public final KSerializer<StaticProduct> serializer() {
        return StaticProductSerializer.INSTANCE;
    }
}
