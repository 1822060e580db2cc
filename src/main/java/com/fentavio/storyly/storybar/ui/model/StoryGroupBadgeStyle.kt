/*
 * Holds optional badge settings for a story group: text, color ints, end time and template.
 */
package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.ColorInt
import androidx.annotation.Keep

@Keep
data class StoryGroupBadgeStyle(
    val text: String?,
    @ColorInt val textColor: Int?,
    @ColorInt val backgroundColor: Int?,
    val endTime: Long?,
    val template: String?
)
