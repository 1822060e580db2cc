/*
 * Supplies a new StoryGroupBadgeView on every call, built from the stored context and the settings
 * read from presenterSettings at that moment.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context

internal class BarLayoutFactory(
    val context: Context,
    val presenterSettings: EnergizedStoryGroupView,
) : () -> StoryGroupBadgeView {
    override fun invoke(): StoryGroupBadgeView {
        return StoryGroupBadgeView(context, presenterSettings.settings)
    }
}
