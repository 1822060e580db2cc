/*
 * Hands out the single shared FocalPoint serializer instance as the KSerializer for FocalPoint.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FocalPointSerializerProvider {
    @NotNull
    public final KSerializer<FocalPoint> serializer() {
        return FocalPoint.Companion.serializer();
    }
}
