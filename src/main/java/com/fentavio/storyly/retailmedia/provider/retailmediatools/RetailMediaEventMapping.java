/*
 * Builds a lookup table from RetailMediaEvent ordinals to case numbers 1 to 4, so a switch on an
 * event can branch on small ints; any constant not listed here maps to 0.
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools;

import com.fentavio.storyly.retailmedia.model.RetailMediaEvent;

/**
 * Maps {@link RetailMediaEvent} ordinals to switch case indices.
 */
public abstract class RetailMediaEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to every constant, so any ordinal is a valid index.
        int[] mapping = new int[RetailMediaEvent.values().length];
        // Each write is guarded so that a constant missing at runtime leaves its slot at 0 instead
        // of failing class initialization.
        try {
            mapping[RetailMediaEvent.GROUP_IMPRESSION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[RetailMediaEvent.STORY_VIEWED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[RetailMediaEvent.GROUP_CLICK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[RetailMediaEvent.STORY_CLICK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
