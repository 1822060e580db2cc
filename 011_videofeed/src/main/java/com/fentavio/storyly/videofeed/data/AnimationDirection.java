/*
 * Lists two directions, each with a short wire string. The annotation, a static instance and a
 * string-kind descriptor bind the enum to SortOrderSerializer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = SortOrderSerializer.class)
public enum AnimationDirection {
    /**
     * Wire strings are abbreviations rather than names: Ascending carries "asc" and Descending
     * carries "desc".
     */
    Ascending("asc"), Descending("desc");

    public static final SortOrderSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new SortOrderSerializer();
        // The serial name is the fixed literal "AnimationDirection".
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("AnimationDirection", PrimitiveKind$STRING.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, AnimationDirectionSerializerFactory.INSTANCE);
    }

    AnimationDirection(String wireValue) {
        this.wireValue = wireValue;
    }
}
