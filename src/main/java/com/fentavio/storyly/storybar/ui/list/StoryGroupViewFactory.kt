/*
 * Plugs into the config's StoryGroupViewFactory base class, answering every createView call with a
 * new EnergizedStoryGroupView built from the given context and instance settings.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import com.fentavio.storyly.storybar.config.styling.group.StoryGroupView

internal class StoryGroupViewFactory(
    private val context: Context,
    private val settings: StoryBarInstanceSettings
) : com.fentavio.storyly.storybar.config.styling.group.StoryGroupViewFactory() {
    override fun createView(): StoryGroupView {
        return EnergizedStoryGroupView(context, settings)
    }
}
