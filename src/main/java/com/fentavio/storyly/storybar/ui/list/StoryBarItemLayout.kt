/*
 * Holds the sizes, colors and position for story bar items on top of the base layout. Each metric
 * is a Lazy built from a provider that reads the nullable style and often this layout, computed on
 * first access and then cached.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.PointF
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarStyle

// Layout metrics shared by story bar items based on style and sizing inputs.
internal class StoryBarItemLayout(
    config: StoryBarConfig,
    style: StoryBarStyle?,
    viewParams: ViewParams?,
) : StoryBarLayoutBase(
    config = config,
    settings = style,
    viewParams = viewParams,
) {
    val coverSize =
        lazy(SizePairProvider(style, this))

    val coverBorderRadius =
        lazy(ItemSizeProvider(style, this))

    val coverBorderWidth =
        lazy(ItemWidthProvider(style, this))

    val coverBorderSpace =
        lazy(SpacingProvider(style, this))

    /**
     * titleTopMargin is coverTitleSpace, or 3, times the ratio, truncated.
     */
    val titleTopMargin =
        lazy(AvatarSizeProvider(style, this))

    val coverBackgroundColor =
        lazy(DefaultIntProvider(style))

    /**
     * textSeenColor and textUnseenColor come from the style's values of those names, both
     * defaulting to opaque black.
     */
    val textSeenColor =
        lazy(BackgroundColorProvider(style))

    val textUnseenColor =
        lazy(TextColorProvider(style))

    val borderSeenColors =
        lazy(ItemsProvider(style))

    val borderUnseenColors =
        lazy(SecondaryItemsProvider(style))

    val borderAnimation =
        lazy(AnimationProvider(style, this))

    val pinIconVisible =
        lazy(EnabledProvider(style))

    val pinIcon =
        lazy(ShapeProvider(style))

    val pinBackgroundColor =
        lazy(ItemWidthProvider2(style, this))

    val pinColor =
        lazy(ItemHeightProvider(style, this))

    // Pinned position of the bar item.
    val pinPosition =
        lazy(StoryBarPositionProvider(style))

    val pinOffset =
        lazy(PointProvider(this))

    /**
     * pinSize is the style's pinSize, or 11 or 12 by layout type, times the ratio; reading pinRadius
     * forces it.
     */
    val pinSize =
        lazy(IconSizeProvider(style, this))

    // Pin radius capped at half of pinSize.
    val pinRadius =
        lazy(MaxIconSizeProvider(style, this))

    val badgeTextSize =
        lazy(IconSizeProvider3(style, this))

    val badgeFont =
        lazy(TypefaceProvider(style))

    val badgePosition =
        lazy(PositionProvider(style))

    /**
     * Starts at the origin as one mutable instance shared by reference.
     */
    val touchPoint: PointF = PointF(0f, 0f)
}
