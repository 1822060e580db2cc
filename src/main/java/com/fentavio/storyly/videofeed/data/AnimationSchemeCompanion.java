/*
 * Hands out the shared AnimationSchemeSerializer singleton as the kotlinx serializer for
 * AnimationScheme.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AnimationSchemeCompanion {
    @NotNull
    public final KSerializer<AnimationScheme> serializer() {
        return AnimationSchemeSerializer.INSTANCE;
    }
}
