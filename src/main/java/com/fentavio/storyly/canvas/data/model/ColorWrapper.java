/*
 * Wraps an int color so it can be serialised as a string through ColorSerializer. Equality,
 * hashing and toString depend only on that int.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable(with = ColorSerializer.class)
public final class ColorWrapper {
    @NotNull
    public static final ColorSerializer serializer = new ColorSerializer();
    @NotNull
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("ColorWrapper",
            PrimitiveKind.STRING.INSTANCE);
    /**
     * Sole state, so two wrappers holding the same int, such as new ColorWrapper(5) twice, are
     * equal and hash alike.
     */
    public final int color;

    public ColorWrapper(int color) {
        this.color = color;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof ColorWrapper)) {
            return false;
        }
        ColorWrapper colorWrapper = (ColorWrapper) obj;
        return this.color == colorWrapper.color;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the hash equals color.
        return Integer.hashCode(this.color);
    }

    @Override
    @NotNull
    public final String toString() {
        return "ColorWrapper(color=" + this.color + ')';
    }
}
