/*
 * Shared default values for the reels list: the like icon, the orientation and two colors.
 */
package com.fentavio.storyly.videofeed.ui.reelslist;

import android.graphics.Color;

import com.fentavio.storyly.videofeed.data.LikeIconType;
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation;

public abstract class ReelsListDefaults {
    public static final LikeIconType defaultIcon = LikeIconType.Heart;
    public static final VideoFeedGroupListOrientation defaultOrientation = VideoFeedGroupListOrientation.Horizontal;
    public static final int lightGray = Color.parseColor("#F0F0F0");
    /**
     * The leading 64 is the alpha byte, so this is white at 100 of 255 opacity. The color above
     * has no alpha byte and is fully opaque.
     */
    public static final int semiTransparentWhite = Color.parseColor("#64FFFFFF");
}
