/*
 * Immutable holder for thumbnail width, height and corner radius, cover position and visibility,
 * and content inset.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.ThumbnailPosition

internal data class EnergizedSetting(
    val thumbnailWidth: Int,
    val thumbnailHeight: Int,
    val thumbnailRadius: Int,
    val coverPosition: ThumbnailPosition,
    val coverVisible: Boolean,
    val contentInset: Int
)
