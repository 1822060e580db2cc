/*
 * Hands out the single shared CanvasStyleDataSerializer instance as the KSerializer for
 * CanvasStyleData.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CanvasStyleDataSerializerProvider {
    @NotNull
    public final KSerializer<CanvasStyleData> serializer() {
        return CanvasStyleDataSerializer.INSTANCE;
    }
}
