/*
 * Returns the enum's serializer by reading a Lazy value and casting it, so the serializer is built
 * on first call.
 */
package com.fentavio.storyly.videofeed.config.styling;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TextDecorationCompanion {
    @NotNull
    public final KSerializer<TextDecoration> serializer() {
        return (KSerializer) TextDecoration.serializerLazy.getValue();
    }
}
