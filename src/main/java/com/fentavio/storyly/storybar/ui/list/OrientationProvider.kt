/*
 * Reads the bar orientation from the shared layout state's settings at call time, falling back to
 * the shared default orientation.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation

internal class OrientationProvider(
    private val state: StoryBarLayoutBase
) : Function0<StoryGroupListOrientation> {

    override fun invoke(): StoryGroupListOrientation {
        return state.settings?.barOrientation ?: StoryBarDefaults.defaultOrientation
    }
}
