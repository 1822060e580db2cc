/*
 * Hands out the shared VideoLayerSerializer singleton as the kotlinx serializer for VideoLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class VideoLayerCompanion {
    @NotNull
    public final KSerializer<VideoLayer> serializer() {
        return VideoLayerSerializer.INSTANCE;
    }
}
