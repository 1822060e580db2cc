/*
 * Lists four text background shapes. Each shape carries the string written for it in serialized
 * data. The annotation, a static ShapeStyleSerializer instance and a string-kind descriptor tie
 * the enum to its custom serializer.
 */
package com.fentavio.storyly.videofeed.config.styling;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = ShapeStyleSerializer.class)
public enum TextBackgroundType {
    /**
     * Wire strings are the lower-case names, e.g. SOFT carries "soft".
     */
    SHARP("sharp"), SOFT("soft"), ROUND("round"), RETRO("retro");

    public static final ShapeStyleSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new ShapeStyleSerializer();
        // The serial name StorylyTextBackgroundType is a fixed literal, so renaming the enum does
        // not change the descriptor.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("StorylyTextBackgroundType", PrimitiveKind$STRING.INSTANCE);
        // Built on first access; PUBLICATION mode means racing threads agree on the first stored
        // result.
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, TextBackgroundTypeSerializerFactory.INSTANCE);
    }

    TextBackgroundType(String wireValue) {
        this.wireValue = wireValue;
    }
}
