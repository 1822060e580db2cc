/*
 * Lists nine anchor positions forming a three-by-three grid, each with a snake-case wire string.
 * The annotation, a static instance and a string-kind descriptor bind the enum to
 * PositionSerializer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = PositionSerializer.class)
public enum Position {
    /**
     * Names read row then column, e.g. BottomCenter carries "bottom_center". The middle row drops
     * the row prefix, as with Left carrying "left".
     */
    TopLeft("top_left"), TopCenter("top_center"), TopRight("top_right"), Left("left"), Center("center"), Right("right"), BottomLeft("bottom_left"), BottomCenter("bottom_center"), BottomRight("bottom_right");

    public static final PositionSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new PositionSerializer();
        // A string-kind primitive descriptor means each position is written as one string, not as
        // an object.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("Position", PrimitiveKind$STRING.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, PositionSerializerFactory.INSTANCE);
    }

    Position(String wireValue) {
        this.wireValue = wireValue;
    }
}
