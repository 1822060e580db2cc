/*
 * Hands out the shared CommentLayerSerializer singleton as the kotlinx serializer for
 * CommentLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CommentLayerCompanion {
    @NotNull
    public final KSerializer<CommentLayer> serializer() {
        return CommentLayerSerializer.INSTANCE;
    }
}
