/*
 * Holds the four 1-based constants and helpers that map them to 0-based ordinals or copy a prefix
 * of them.
 */
package com.fentavio.storyly.videofeed.ui.core;

public abstract class IntArrayUtils {
    public static final int[] VALUES = {1, 2, 3, 4};

    // Converts a 1-based constant to its 0-based ordinal; 0 is not a valid constant.
    public static int ordinal(int value) {
        if (value != 0) {
            return value - 1;
        }
        throw null;
    }

    public static int[] values(int count) {
        int[] iArr = new int[count];
        // A count of 2 yields {1, 2}; a count above 4 makes arraycopy throw.
        System.arraycopy(VALUES, 0, iArr, 0, count);
        return iArr;
    }
}
