/*
 * Hands out the shared ImageComponentSerializer singleton as the kotlinx serializer for
 * ImageComponent.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ImageComponentCompanion {
    @NotNull
    public final KSerializer<ImageComponent> serializer() {
        return ImageComponentSerializer.INSTANCE;
    }
}
