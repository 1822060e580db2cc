/*
 * Story list layout settings that keep each derived value in a Lazy, so it is computed on its
 * first read and cached. Initializers given `this` can read the object's other settings, including
 * the base values built from config, style and viewParams.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class StorylyListSettings(
    config: StoryBarConfig,
    style: StoryBarStyle?,
    viewParams: ViewParams?
) : StoryBarLayoutBase(config, style, viewParams) {

    val headerLazy: Lazy<List<Int>> = lazy(HeaderLazyInitializer(style, this))
    val footerLazy: Lazy<List<Int>> = lazy(FooterLazyInitializer(style, this))
    val thumbnailLazy: Lazy<EnergizedSetting> = lazy(ThumbnailLazyInitializer(style, this))
    val thumbnailWidthLazy = lazy(ThumbnailWidthInitializer(style))
    val thumbnailHeightLazy = lazy(ThumbnailHeightInitializer(style))
    val contentInsetLazy = lazy(ContentInsetInitializer(this))
}
