/*
 * Hands out the shared ClipContentSerializer singleton as the kotlinx serializer for ClipContent.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ClipContentCompanion {
    @NotNull
    public final KSerializer<ClipContent> serializer() {
        return ClipContentSerializer.INSTANCE;
    }
}
