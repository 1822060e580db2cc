/*
 * Immutable pair of float width and height, compared by value.
 */
package com.fentavio.storyly.videofeed.ui.util;

public final class FloatSize {
    public final float width;
    public final float height;

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        // For example, width 2 and height 3 print as Size(width=2.0, height=3.0).
        return "Size(width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * hash(width) + hash(height), so swapping width and height usually
        // changes it.
        return Float.hashCode(this.height) + (Float.hashCode(this.width) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatSize)) {
            return false;
        }
        FloatSize floatSize = (FloatSize) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, so equal sizes always hash alike.
        return Float.compare(this.width, floatSize.width) == 0 && Float.compare(this.height, floatSize.height) == 0;
    }
}
