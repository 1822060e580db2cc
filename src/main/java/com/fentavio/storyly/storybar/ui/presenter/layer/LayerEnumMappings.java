/*
 * Builds two switch tables once, when the class loads: one keyed by LayerAlignment ordinal and one
 * by LayerType ordinal. Each maps ordinal n to case n + 1, so ordinal 0 gives case 1 and ordinal 8
 * gives case 9. Any ordinal beyond those written keeps 0 and falls to the default branch.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.data.LayerAlignment;
import com.fentavio.storyly.storybar.data.LayerType;

// Ordinal-to-case tables for switches over LayerAlignment and LayerType
public abstract class LayerEnumMappings {

    /**
     * Alignment table: a LayerAlignment ordinal gives its case number.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Type table: a LayerType ordinal gives its case number.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Filled for alignment ordinals 0 through 2, giving cases 1 through 3.
        int[] alignmentMapping = new int[LayerAlignment.values().length];
        try {
            alignmentMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            alignmentMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            alignmentMapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = alignmentMapping;

        // Filled for type ordinals 0 through 8, nine cases in all.
        int[] typeMapping = new int[LayerType.values().length];
        try {
            typeMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMapping[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = typeMapping;
    }
}
