/*
 * Turns an optional StoryBarStyle into PresenterSettings, replacing a missing style or any null
 * value with a fixed default.
 */
package com.fentavio.storyly.storybar.ui.list

import android.util.TypedValue
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class PresenterSettingsFactory(
    private val styleSettings: StoryBarStyle?,
) {

    /**
     * Builds a new object per call. With a null style it yields fill color -1, the default overlay
     * background and all four visibility flags true. The border colors and the 14 dip title size
     * never come from the style.
     */
    fun buildSettings(): PresenterSettings {
        return PresenterSettings(
            progressFillColor = styleSettings?.progressFillColor ?: -1,
            progressBackgroundColor = styleSettings?.progressBackgroundColor ?: StoryBarDefaults.defaultOverlayColor,
            titleVisible = styleSettings?.storyTitleIsVisible ?: true,
            coverVisible = styleSettings?.storyCoverIsVisible ?: true,
            closeVisible = styleSettings?.storyCloseIsVisible ?: true,
            headerShadowVisible = styleSettings?.storyHeaderShadowVisible ?: true,
            headerIconBorderColors = StoryBarDefaults.defaultSecondaryBorderColors.filterNotNull(),
            titleTextSize = Pair(TypedValue.COMPLEX_UNIT_DIP, 14)
        )
    }
}
