/*
 * Lists two sizing modes, each with a lower-case wire string. The annotation, a static instance
 * and a string-kind descriptor bind the enum to SizingSerializer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = SizingSerializer.class)
public enum Sizing {
    /**
     * Fit carries "fit" and Fill carries "fill"; the wire string, not the constant name, is the
     * serialized text.
     */
    Fit("fit"), Fill("fill");

    public static final SizingSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new SizingSerializer();
        // The serial name is the fixed literal "Sizing".
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("Sizing", PrimitiveKind$STRING.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SizingSerializerFactory.INSTANCE);
    }

    Sizing(String wireValue) {
        this.wireValue = wireValue;
    }
}
