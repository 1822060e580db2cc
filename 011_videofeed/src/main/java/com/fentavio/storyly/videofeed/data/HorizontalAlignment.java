/*
 * Lists horizontal alignments bound to AlignmentSerializer through an integer-kind descriptor, so
 * their serialized form is a number rather than a name.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$INT;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = AlignmentSerializer.class)
public enum HorizontalAlignment {
    /**
     * Unlike the string-based enums beside it, these constants carry no wire value field.
     */
    LEFT, CENTER, RIGHT, AUTO;

    public static final AlignmentSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    static {
        serializerInstance = new AlignmentSerializer();
        // The INT kind here stands apart from the STRING kind that the package's other enum
        // descriptors use.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("HorizontalAlignment", PrimitiveKind$INT.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, HorizontalAlignmentSerializerFactory.INSTANCE);
    }

    HorizontalAlignment() {
    }
}
