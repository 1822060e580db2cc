/*
 * Hands out the shared QuizLayerSerializer singleton as the kotlinx serializer for QuizLayer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class QuizLayerCompanion {
    @NotNull
    public final KSerializer<QuizLayer> serializer() {
        return QuizLayerSerializer.INSTANCE;
    }
}
