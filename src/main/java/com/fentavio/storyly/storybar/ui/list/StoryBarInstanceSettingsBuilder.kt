/*
 * Builds the settings the bar's list and cells read, from the content's bar style and the scale of
 * the widget: the bar from ListLayoutSettings, the cover from StoryBarItemLayout, the title text
 * and the energized thumbnail from the style with the same defaults.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.ColorWrapper
import com.fentavio.storyly.storybar.data.StoryBarStyle
import com.fentavio.storyly.storybar.data.ThumbnailPosition
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation

/**
 * Most cover values come straight from StoryBarItemLayout. Title text and energized thumbnail
 * sizes are the style values times item.getRatio(), and a null style or missing field falls back
 * to the literals below.
 */
internal fun instanceSettings(config: StoryBarConfig, style: StoryBarStyle?, viewParams: ViewParams?): StoryBarInstanceSettings {
    val list = ListLayoutSettings(config, style, viewParams)
    val item = StoryBarItemLayout(config, style, viewParams)
    val ratio = item.getRatio()
    // Accepts entries that are either ColorWrapper or raw Int and drops anything else, so a list
    // of only other types gives an empty color list.
    fun colors(values: List<*>): List<Int> = values.mapNotNull { (it as? ColorWrapper)?.color ?: it as? Int }
    // The default is 1 line for Energized and 2 for other types. The same count is used as the
    // minimum and maximum, so titles always take exactly that many lines.
    val lineCount = style?.textLineCount ?: if (item.type.value == ListStyle.Energized) 1 else 2
    // For example, a ratio of 1.5 and a style fontSize of 10 give a size of 15 and a lineHeight of
    // 18.75.
    val textSize = ratio * (style?.fontSize ?: item.selectByType(7f, 9f))
    val text = TextSetting(
        font = TitleTypefaceProvider(style)(),
        isVisible = style?.textVisible ?: true,
        alignment = TitleGravityProvider(style)(),
        size = textSize,
        lineHeight = textSize * 1.25f,
        lineCount = lineCount,
        minLineCount = lineCount,
        maxLineCount = lineCount
    )
    val (width, height) = item.coverSize.value
    val cover = CoverSettings(
        width = width,
        height = height,
        borderRadius = item.coverBorderRadius.value,
        borderWidth = item.coverBorderWidth.value,
        borderSpace = item.coverBorderSpace.value,
        titleTopMargin = item.titleTopMargin.value,
        backgroundColor = item.coverBackgroundColor.value,
        textSeenColor = item.textSeenColor.value,
        textUnseenColor = item.textUnseenColor.value,
        borderSeenColors = colors(item.borderSeenColors.value),
        borderUnseenColors = colors(item.borderUnseenColors.value),
        borderAnimation = item.borderAnimation.value,
        pinIconVisible = item.pinIconVisible.value,
        pinIcon = item.pinIcon.value,
        pinBackgroundColor = item.pinBackgroundColor.value,
        pinColor = item.pinColor.value,
        pinOffset = item.pinOffset.value,
        pinSize = item.pinSize.value,
        pinRadius = item.pinRadius.value,
        pinPosition = item.pinPosition.value,
        badgeTextSize = item.badgeTextSize.value,
        badgeFont = item.badgeFont.value,
        badgePosition = item.badgePosition.value,
        badgeOffset = item.pinOffset.value,
        text = text
    )
    val energizedStyle = style?.energizedStyle
    // Values are scaled and then truncated by toInt. With a ratio of 1.5 and no style, the
    // thumbnail is 108 by 162, the radius 12 and the inset 6.
    val energized = EnergizedSetting(
        thumbnailWidth = (ratio * (energizedStyle?.thumbnailWidth ?: 72f)).toInt(),
        thumbnailHeight = (ratio * (energizedStyle?.thumbnailHeight ?: 108f)).toInt(),
        thumbnailRadius = (ratio * (energizedStyle?.thumbnailRadius ?: 8f)).toInt(),
        coverPosition = ThumbnailPosition.Bottom,
        coverVisible = energizedStyle?.thumbnailVisible ?: true,
        contentInset = (ratio * 4f).toInt()
    )
    // Orientation defaults to Horizontal. Sections, paddings, background and margins come from
    // ListLayoutSettings.
    val bar = BarSettings(
        orientation = style?.barOrientation ?: StoryGroupListOrientation.Horizontal,
        sections = list.sectionCount,
        horizontalItemPadding = list.horizontalItemPadding,
        verticalItemPadding = list.verticalItemPadding,
        backgroundColor = list.backgroundColor,
        marginTop = list.marginTop,
        marginBottom = list.marginBottom,
        marginStart = list.marginStart,
        marginEnd = list.marginEnd
    )
    return StoryBarInstanceSettings(viewParams, item.type.value, bar, cover, energized)
}
