/*
 * Hands out the single shared CanvasClickInfo serializer instance as the KSerializer for
 * CanvasClickInfo, the item source info of a canvas rule.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ItemSourceInfoSerializerProvider {
    @NotNull
    public final KSerializer<CanvasClickInfo> serializer() {
        return CanvasClickInfo.Companion.serializer();
    }
}
