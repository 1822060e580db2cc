/*
 * Builds a lookup table once, when the class loads, that is indexed by StorylyDataSource ordinal
 * and gives the case number for a switch over data sources. Ordinals 0 to 8 map to cases 1 to 9,
 * one more than the ordinal, so ordinal 4 gives case 5. A slot that is never written holds 0,
 * which sends a switch to its default branch.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.data.StorylyDataSource;
import com.fentavio.storyly.storybar.data.StorylyDataSourceCompanion;

public abstract class DataSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The length comes from StorylyDataSource.values(), and the nine writes below fill indices
        // 0 to 8. Any constant past the ninth keeps slot value 0.
        int[] iArr = new int[StorylyDataSource.values().length];
        try {
            // Each write sits in its own try block, so a NoSuchFieldError on one entry leaves that
            // slot at 0 and the remaining writes still run.
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            StorylyDataSourceCompanion companion = StorylyDataSource.Companion;
            iArr[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        // The table is assigned to the field only after all nine writes have run.
        $EnumSwitchMapping$0 = iArr;
    }
}
