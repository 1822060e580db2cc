/*
 * Immutable value type holding a width and a height as floats, with value-based equality and
 * hashing.
 */
package com.fentavio.storyly.storybar.ui.list;

public final class ItemSize {

    public final float width;

    public final float height;

    public ItemSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with the usual 31 multiplier, so equal sizes always hash alike.
        return Float.hashCode(this.height) + (Float.hashCode(this.width) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemSize)) {
            return false;
        }
        ItemSize itemSize = (ItemSize) other;
        // Float.compare treats NaN as equal to NaN and tells 0.0 and -0.0 apart, which keeps
        // equals consistent with hashCode.
        return Float.compare(this.width, itemSize.width) == 0 && Float.compare(this.height, itemSize.height) == 0;
    }
}
