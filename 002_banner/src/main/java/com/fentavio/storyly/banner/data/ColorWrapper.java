/*
 * Wraps a single int color as an immutable value. Its equality, hash and text form depend only on
 * that int, and BannerColorSerializer serializes it as a string.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = BannerColorSerializer.class)
public final class ColorWrapper {
    /**
     * The constructor checks no range, so any int is accepted as a color.
     */
    public final int color;

    public ColorWrapper(int color) {
        this.color = color;
    }

    @Override
    public final String toString() {
        return "ColorWrapper(color=" + this.color + ')';
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.color);
    }

    @Override
    public final boolean equals(Object o) {
        // Returns true at once for the same instance. Otherwise only another ColorWrapper with the
        // same int is equal, so null and other types give false.
        if (this == o) {
            return true;
        } else if (!(o instanceof ColorWrapper)) {
            return false;
        } else {
            ColorWrapper other = (ColorWrapper) o;

            return this.color == other.color;
        }
    }

    public static final BannerColorSerializer Companion = new BannerColorSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("ColorWrapper", PrimitiveKind.STRING.INSTANCE);
}
