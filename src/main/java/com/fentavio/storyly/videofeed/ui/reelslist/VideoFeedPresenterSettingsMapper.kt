/*
 * Builds presenter settings from an optional VideoFeedStyle.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.graphics.Color
import com.fentavio.storyly.videofeed.data.VideoFeedStyle

internal class VideoFeedPresenterSettingsMapper(
    private val settings: VideoFeedStyle?
) {
    /**
     * A value falls back to its default when the style is null or when that field is null.
     * Visibility flags default to true, the progress color to white, and the progress background
     * and like icon to ReelsListDefaults values.
     */
    fun toPresenterSettings(): VideoFeedPresenterSettings = VideoFeedPresenterSettings(
        progressVisible = settings?.pvProgressVisible ?: true,
        progressColor = settings?.pvProgressColor ?: Color.WHITE,
        progressBackgroundColor = settings?.pvProgressBackgroundColor ?: ReelsListDefaults.semiTransparentWhite,
        titleVisible = settings?.pvTitleVisible ?: true,
        closeVisible = settings?.pvCloseVisible ?: true,
        likeVisible = settings?.pvLikeVisible ?: true,
        likeIconType = settings?.pvLikeIconType ?: ReelsListDefaults.defaultIcon,
        shareVisible = settings?.pvShareVisible ?: true
    )
}
