/*
 * Builds three ordinal-to-case tables, one each for StoryGroupType, StoryBarEvent and
 * STRStoryBarPlayMode. A when-expression reads the table at the constant's ordinal and branches on
 * the number it finds. Each table is sized by values().length, so every ordinal has a slot, and
 * slots that are never written stay 0. The tables are filled once in the static initializer and
 * are never reassigned afterwards.
 */
package com.fentavio.storyly.storybar.ui;

import com.fentavio.storyly.storybar.analytics.StoryBarEvent;
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode;
import com.fentavio.storyly.storybar.ui.model.StoryGroupType;

/**
 * Ordinal lookup tables used by when-expressions in the story bar widget.
 */
public abstract class StoryBarSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Only Redirect gets a case (1), so any other group type reads 0 and goes to the fallback
        // branch.
        int[] groupTypeMapping = new int[StoryGroupType.values().length];
        try {
            groupTypeMapping[StoryGroupType.Redirect.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = groupTypeMapping;
        // Four events map to cases 1 to 4 in the order written. For example, a Viewed event reads
        // 3 at its ordinal.
        int[] eventMapping = new int[StoryBarEvent.values().length];
        try {
            eventMapping[StoryBarEvent.BarViewed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventMapping[StoryBarEvent.Selected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            eventMapping[StoryBarEvent.Viewed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            eventMapping[StoryBarEvent.ActionClicked.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = eventMapping;
        // StoryGroup, Story and Default map to cases 1, 2 and 3; any other play mode stays 0.
        int[] playModeMapping = new int[STRStoryBarPlayMode.values().length];
        try {
            playModeMapping[STRStoryBarPlayMode.StoryGroup.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            playModeMapping[STRStoryBarPlayMode.Story.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            playModeMapping[STRStoryBarPlayMode.Default.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = playModeMapping;
    }
}
