/*
 * Hands out the shared KeyFrameSchemeSerializer singleton as the kotlinx serializer for
 * KeyFrameScheme.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class KeyFrameSchemeCompanion {
    @NotNull
    public final KSerializer<KeyFrameScheme> serializer() {
        return KeyFrameSchemeSerializer.INSTANCE;
    }
}
