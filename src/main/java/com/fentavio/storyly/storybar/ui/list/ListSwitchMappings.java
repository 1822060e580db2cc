/*
 * Builds three ordinal-to-case tables, for ThumbnailPosition, ListItemAlignment and
 * ListItemPosition. The slots are written by fixed index rather than through ordinal(), so each
 * case number belongs to whichever constant sits at that position in the enum. Every table is
 * sized by values().length, and any slot left unwritten reads 0, which matches no branch.
 */
package com.fentavio.storyly.storybar.ui.list;

import com.fentavio.storyly.storybar.data.ListItemAlignment;
import com.fentavio.storyly.storybar.data.ListItemAlignmentCompanion;
import com.fentavio.storyly.storybar.data.ListItemPosition;
import com.fentavio.storyly.storybar.data.ListItemPositionCompanion;
import com.fentavio.storyly.storybar.data.ThumbnailPosition;
import com.fentavio.storyly.storybar.data.ThumbnailPositionCompanion;

/**
 * Ordinal lookup tables used by when-expressions in the story group list.
 */
public abstract class ListSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Slots 0, 1 and 2 get cases 1, 2 and 3. For example, the constant at ordinal 2 reaches
        // the third branch.
        int[] thumbnailMapping = new int[ThumbnailPosition.values().length];
        try {
            ThumbnailPositionCompanion companion = ThumbnailPosition.Companion;
            thumbnailMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ThumbnailPositionCompanion companion = ThumbnailPosition.Companion;
            thumbnailMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ThumbnailPositionCompanion companion = ThumbnailPosition.Companion;
            thumbnailMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = thumbnailMapping;
        // The order is swapped here: ordinal 1 maps to case 1 and ordinal 0 maps to case 2. So the
        // first branch of the when handles the constant declared second.
        int[] alignmentMapping = new int[ListItemAlignment.values().length];
        try {
            ListItemAlignmentCompanion companion = ListItemAlignment.Companion;
            alignmentMapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemAlignmentCompanion companion = ListItemAlignment.Companion;
            alignmentMapping[0] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = alignmentMapping;
        // Nine positions map in order, ordinal n to case n+1; for example, ordinal 4 reads 5.
        int[] positionMapping = new int[ListItemPosition.values().length];
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ListItemPositionCompanion companion = ListItemPosition.Companion;
            positionMapping[8] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = positionMapping;
    }
}
