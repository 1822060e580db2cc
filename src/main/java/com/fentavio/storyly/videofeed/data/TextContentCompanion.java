/*
 * Hands out the shared TextContentSerializer singleton as the kotlinx serializer for TextContent.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TextContentCompanion {
    @NotNull
    public final KSerializer<TextContent> serializer() {
        return TextContentSerializer.INSTANCE;
    }
}
