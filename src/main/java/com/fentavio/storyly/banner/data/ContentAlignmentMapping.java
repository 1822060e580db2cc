/*
 * Builds a table at class load that gives branch numbers 1 to 3 for ContentAlignment slots 0 to 2.
 */
package com.fentavio.storyly.banner.data;

// Maps ContentAlignment ordinals to when-branch indices.
public abstract class ContentAlignmentMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ContentAlignment.values().length];
        try {
            ContentAlignmentCompanion companion = ContentAlignment.Companion;
            // The slot indices are literal and follow the declaration order START, CENTER, END, so
            // START maps to 1 and END maps to 3.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ContentAlignmentCompanion companion = ContentAlignment.Companion;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ContentAlignmentCompanion companion = ContentAlignment.Companion;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
