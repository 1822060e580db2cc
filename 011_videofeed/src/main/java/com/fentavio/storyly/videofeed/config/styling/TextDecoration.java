/*
 * Lists three text decoration styles, made serializable by the plain enum annotation. Its
 * companion's serializer method reads the lazily created serializer held here.
 */
package com.fentavio.storyly.videofeed.config.styling;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public enum TextDecoration {
    UNDERLINE, STRIKE_THROUGH, UNDERLINE_AND_STRIKE_THROUGH;

    @NotNull
    public static final TextDecorationCompanion Companion;

    // Serializer for this enum, created on first use
    public static final Lazy serializerLazy;

    static {
        Companion = new TextDecorationCompanion();
        // PUBLICATION mode lets concurrent first readers each run the factory, but every reader
        // then sees the one value stored first.
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, TextDecorationSerializerFactory.INSTANCE);
    }

    TextDecoration() {
    }
}
