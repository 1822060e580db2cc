/*
 * Creates a new badge view on each call, built from the item view's current settings.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context

internal class SettingsViewFactory(
    private val context: Context,
    private val config: StoryGroupItemView
) : () -> StoryGroupBadgeView {
    override fun invoke(): StoryGroupBadgeView {
        return StoryGroupBadgeView(context, config.settings)
    }
}
