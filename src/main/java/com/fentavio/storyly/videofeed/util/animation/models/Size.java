/*
 * Pairs a size in dp with a mass, refuses a zero mass at construction, and compares instances by
 * both values.
 */
package com.fentavio.storyly.videofeed.util.animation.models;

public final class Size {
    public final int sizeInDp;
    public final float mass;

    public Size(int sizeInDp, float mass) {
        this.sizeInDp = sizeInDp;
        this.mass = mass;
        // A zero mass, including -0.0, throws IllegalArgumentException, so no constructed instance
        // holds zero mass.
        if (mass == 0.0F) {
            throw new IllegalArgumentException("mass=" + mass + " must be != 0");
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder("Size(sizeInDp=").append(sizeInDp).append(", mass=").append(mass).append(')').toString();
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(sizeInDp) * 31 + Float.hashCode(mass);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Size)) {
            return false;
        }
        Size size = (Size) other;
        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, which keeps equals
        // consistent with Float.hashCode.
        return sizeInDp == size.sizeInDp && Float.compare(mass, size.mass) == 0;
    }
}
