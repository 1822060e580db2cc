/*
 * Builds a table once, when the class loads, that is indexed by LayerStyling ordinal and gives a
 * switch case number. Ordinals 0 to 3 map to cases 1 to 4, one more than the ordinal.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.config.styling.LayerStyling;
import com.fentavio.storyly.storybar.config.styling.LayerStylingCompanion;

public abstract class StylingSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The length follows LayerStyling.values(), so any constant past the fourth keeps slot
        // value 0. A switch that reads this table treats 0 as no matching case.
        int[] iArr = new int[LayerStyling.values().length];
        try {
            // Each write reads LayerStyling.Companion first, and each write has its own try block.
            LayerStylingCompanion companion = LayerStyling.Companion;
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LayerStylingCompanion companion = LayerStyling.Companion;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            LayerStylingCompanion companion = LayerStyling.Companion;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            LayerStylingCompanion companion = LayerStyling.Companion;
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
