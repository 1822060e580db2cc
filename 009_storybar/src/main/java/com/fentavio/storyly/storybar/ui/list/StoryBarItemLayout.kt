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
    val titleSize =
        lazy(SizePairProvider(style, this))

    val subtitleSize =
        lazy(ItemSizeProvider(style, this))

    val badgeSize =
        lazy(ItemWidthProvider(style, this))

    val avatarSize =
        lazy(SpacingProvider(style, this))

    /**
     * smallIconSize is coverTitleSpace, or 3, times the ratio, truncated.
     */
    val smallIconSize =
        lazy(AvatarSizeProvider(style, this))

    val borderWidth =
        lazy(DefaultIntProvider(style))

    /**
     * backgroundColor comes from textSeenColor and borderColor from textUnseenColor, both
     * defaulting to opaque black.
     */
    val backgroundColor =
        lazy(BackgroundColorProvider(style))

    val borderColor =
        lazy(TextColorProvider(style))

    val shadowSize =
        lazy(ItemsProvider(style))

    val shadowColor =
        lazy(SecondaryItemsProvider(style))

    val labelSize =
        lazy(AnimationProvider(style, this))

    val labelColor =
        lazy(EnabledProvider(style))

    val textColor =
        lazy(ShapeProvider(style))

    val textSize =
        lazy(ItemWidthProvider2(style, this))

    val imageSize =
        lazy(ItemHeightProvider(style, this))

    // Pinned position of the bar item.
    val position =
        lazy(StoryBarPositionProvider(style))

    val widgetListener =
        lazy(PointProvider(this))

    /**
     * imageSizeLarge is pinSize, or 11 or 12 by layout type, times the ratio; reading maxIconSize
     * forces it.
     */
    val imageSizeLarge =
        lazy(IconSizeProvider(style, this))

    // Icon size capped at half of imageSizeLarge.
    val maxIconSize =
        lazy(MaxIconSizeProvider(style, this))

    val progressSize =
        lazy(IconSizeProvider3(style, this))

    val progressColor =
        lazy(TypefaceProvider(style))

    val progressWidth =
        lazy(PositionProvider(style))

    /**
     * Starts at the origin as one mutable instance shared by reference.
     */
    val touchPoint: PointF = PointF(0f, 0f)
}
