/*
 * Holds a mutable two-dimensional float point whose equality and hash follow its current x and y.
 */
package com.fentavio.storyly.videofeed.util.animation.models;

public final class Vector {
    public float x;
    public float y;

    public Vector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Vector(x=").append(x).append(", y=").append(y).append(')').toString();
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(x) * 31 + Float.hashCode(y);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Vector)) {
            return false;
        }
        Vector vector = (Vector) other;
        // Float.compare makes NaN coordinates equal and tells 0.0 from -0.0. Changing x or y after
        // the vector is put in a hashed collection changes its hash.
        return Float.compare(x, vector.x) == 0 && Float.compare(y, vector.y) == 0;
    }
}
