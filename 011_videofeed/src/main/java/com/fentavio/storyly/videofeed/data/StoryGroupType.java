/*
 * Lists three story group kinds with lower-case wire strings. The annotation, a static instance
 * and a string-kind descriptor bind the enum to VideoTypeSerializer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = VideoTypeSerializer.class)
public enum StoryGroupType {
    /**
     * Inside this enum the simple names Short and Long refer to these constants, obscuring
     * java.lang.Short and java.lang.Long, so those types must be fully qualified here.
     */
    Short("short"), Long("long"), Live("live");

    public static final VideoTypeSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new VideoTypeSerializer();
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("StoryGroupType", PrimitiveKind$STRING.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, StoryGroupTypeSerializerFactory.INSTANCE);
    }

    StoryGroupType(String wireValue) {
        this.wireValue = wireValue;
    }
}
