/*
 * Wraps one int color so it can be serialized through ColorSerializer as a string-kind primitive.
 * It is an immutable value whose equality, hash and text form all rest on that single int.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = ColorSerializer.class)
public final class ColorWrapper {
    public static final ColorSerializer serializerInstance = new ColorSerializer();

    /**
     * The descriptor declares a STRING kind although the stored field is an int, so the serialized
     * form is text rather than a number.
     */
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("ColorWrapper",
            PrimitiveKind$STRING.INSTANCE);

    public final int color;

    public ColorWrapper(int color) {
        this.color = color;
    }

    @java.lang.Override()
    public final java.lang.String toString() {
        return new StringBuilder("ColorWrapper(color=").append(color).append(')').toString();
    }

    @java.lang.Override()
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so the hash equals the color; e.g. color 255
        // hashes to 255.
        return Integer.hashCode(color);
    }

    @java.lang.Override()
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check rejects null and other types before the cast.
        if (!(other instanceof ColorWrapper)) {
            return false;
        }
        ColorWrapper wrapper = (ColorWrapper) other;
        if (color != wrapper.color) {
            return false;
        }
        return true;
    }
}
