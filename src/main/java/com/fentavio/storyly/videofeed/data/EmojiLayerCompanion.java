/*
 * Hands out the shared EmojiLayerSerializer singleton as the kotlinx serializer for EmojiLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EmojiLayerCompanion {
    @NotNull
    public final KSerializer<EmojiLayer> serializer() {
        return EmojiLayerSerializer.INSTANCE;
    }
}
