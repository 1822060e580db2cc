/*
 * Bar layout dimensions derived from an optional style, each computed on first read and then
 * cached. Numeric values fall back to selectByType defaults and are scaled by ratio from
 * StoryBarLayoutBase.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class ListLayoutSettings(
    config: StoryBarConfig,
    styleSettings: StoryBarStyle?,
    viewParams: ViewParams?
) : StoryBarLayoutBase(config, styleSettings, viewParams) {

    /**
     * Uses one section when the style or its value is absent.
     */
    val sectionCount by lazy { styleSettings?.barSections ?: 1 }
    val horizontalItemPadding by lazy(
        ThumbnailRadiusProvider(styleSettings, this)
    )
    /**
     * The value is scaled, then truncated toward zero, so ratio 1.5 with a style value of 5 gives
     * 7.
     */
    val verticalItemPadding by lazy {
        (getRatio() * (styleSettings?.barCoverVerticalSpace ?: selectByType(6f, 13f))).toInt()
    }
    val backgroundColor by lazy(
        StoryGroupCountProvider(styleSettings)
    )

    /**
     * All four margins follow the same pattern: the style value or the type-based default, times
     * ratio, truncated to Int.
     */
    val marginTop by lazy {
        (getRatio() * (styleSettings?.barMarginTop ?: selectByType(5f, 12f))).toInt()
    }
    val marginBottom by lazy {
        (getRatio() * (styleSettings?.barMarginBottom ?: selectByType(5f, 12f))).toInt()
    }
    val marginStart by lazy {
        (getRatio() * (styleSettings?.barMarginStart ?: selectByType(10f, 12f))).toInt()
    }
    val marginEnd by lazy {
        (getRatio() * (styleSettings?.barMarginEnd ?: selectByType(10f, 12f))).toInt()
    }
}
