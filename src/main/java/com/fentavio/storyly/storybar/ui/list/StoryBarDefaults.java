/*
 * Holds the default story bar values: orientation, background, border, badge and overlay colors,
 * animation and thumbnail position. The colors are parsed once when the class is first loaded.
 * They are ints in ARGB form; the border lists are gradients that border drawables use when no
 * other colors are set.
 */
package com.fentavio.storyly.storybar.ui.list;

import android.graphics.Color;

import com.fentavio.storyly.storybar.data.ThumbnailPosition;
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation;
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class StoryBarDefaults {
    public static final StoryGroupListOrientation defaultOrientation = StoryGroupListOrientation.Horizontal;
    public static final int defaultBackgroundColor = Color.parseColor("#F0F0F0");
    /**
     * Color.parseColor reads eight-digit strings as alpha first, then RGB; six-digit strings are
     * fully opaque.
     */
    public static final List defaultSeenBorderColors = CollectionsKt.listOf(new Integer[]{Color.parseColor("#80DBDBDB"), Color.parseColor("#80DBDBDB")});
    /**
     * Two entries give a two-stop gradient. A closing copy of the first entry is appended later,
     * when the colors are applied.
     */
    public static final List defaultUnseenBorderColors = CollectionsKt.listOf(new Integer[]{Color.parseColor("#F8D247"), Color.parseColor("#E030AC")});
    public static final StoryGroupAnimation defaultAnimation = StoryGroupAnimation.Disabled;
    public static final int defaultBadgeBackgroundColor = Color.parseColor("#F77923");
    public static final int defaultBadgeTextColor = Color.parseColor("#F9F8F8");
    public static final int defaultOverlayColor = Color.parseColor("#99999999");
    public static final List defaultSecondaryBorderColors = CollectionsKt.listOf(new Integer[]{Color.parseColor("#80DBDBDB"), Color.parseColor("#80DBDBDB")});
    public static final int defaultSecondaryBadgeColor = Color.parseColor("#F77923");
    public static final int defaultSecondaryBadgeTextColor = Color.parseColor("#F9F8F8");
    /**
     * Used where no thumbnail position is configured.
     */
    public static final ThumbnailPosition defaultThumbnailPosition = ThumbnailPosition.Bottom;
}
