/*
 * Hands out the shared ActionButtonContentSerializer singleton as the kotlinx serializer for
 * ActionButtonContent.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ActionButtonContentCompanion {
    @NotNull
    public final KSerializer<ActionButtonContent> serializer() {
        return ActionButtonContentSerializer.INSTANCE;
    }
}
