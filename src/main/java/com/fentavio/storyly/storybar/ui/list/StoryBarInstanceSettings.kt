/*
 * Groups the view parameters, list style and per-part settings for one story bar.
 */
package com.fentavio.storyly.storybar.ui.list

internal data class StoryBarInstanceSettings(
    val view: ViewParams?,
    val type: ListStyle,
    val bar: BarSettings,
    val cover: CoverSettings,
    val energized: EnergizedSetting,
)
