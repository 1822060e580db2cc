/*
 * Holds optional style overrides: unseen border color list, unseen text color and badge style.
 */
package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.ColorInt
import androidx.annotation.Keep

@Keep
data class StoryGroupStyle(
    @ColorInt val borderUnseenColors: List<Int>?,
    @ColorInt val textUnseenColor: Int?,
    val badge: StoryGroupBadgeStyle?
)
