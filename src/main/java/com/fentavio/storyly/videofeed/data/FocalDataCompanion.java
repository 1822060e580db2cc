/*
 * Hands out the shared FocalDataSerializer singleton as the kotlinx serializer for FocalData.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FocalDataCompanion {
    @NotNull
    public final KSerializer<FocalData> serializer() {
        return FocalDataSerializer.INSTANCE;
    }
}
