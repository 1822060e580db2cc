/*
 * Hands out the single shared ItemSourceInfoSerializer instance as the KSerializer for
 * ItemSourceInfo.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ItemSourceInfoSerializerProvider {
    @NotNull
    public final KSerializer<ItemSourceInfo> serializer() {
        return ItemSourceInfoSerializer.INSTANCE;
    }
}
