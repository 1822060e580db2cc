/*
 * Lists the four units a text animation can step through, each with a lower-case wire string. The
 * annotation, a static instance and a string-kind descriptor bind the enum to
 * TextBreakTypeSerializer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = TextBreakTypeSerializer.class)
public enum AnimatedBy {
    /**
     * Wire strings are the lower-cased constant names, e.g. Letter carries "letter".
     */
    Box("box"), Line("line"), Word("word"), Letter("letter");

    public static final TextBreakTypeSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new TextBreakTypeSerializer();
        // The serial name is the fixed literal "AnimatedBy", independent of the serializer's class
        // name.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("AnimatedBy", PrimitiveKind$STRING.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, AnimatedBySerializerFactory.INSTANCE);
    }

    AnimatedBy(String wireValue) {
        this.wireValue = wireValue;
    }
}
