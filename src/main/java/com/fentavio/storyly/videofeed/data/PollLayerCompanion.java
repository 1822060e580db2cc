/*
 * Hands out the shared PollLayerSerializer singleton as the kotlinx serializer for PollLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class PollLayerCompanion {
    @NotNull
    public final KSerializer<PollLayer> serializer() {
        return PollLayerSerializer.INSTANCE;
    }
}
