/*
 * Builds a new BorderDrawable on every call from the given group view. The constructor flag is
 * true only when the cover animation is Disabled, and the corner radius is copied from the cover
 * settings.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation
import com.fentavio.storyly.storybar.util.ui.BorderDrawable

internal class GroupBorderDrawableFactory(
    private val context: Context,
    private val group: EnergizedStoryGroupView
) : () -> BorderDrawable {
    override fun invoke(): BorderDrawable {
        return BorderDrawable(
            context,
            group.settings.cover.borderAnimation == StoryGroupAnimation.Disabled
        ).apply {
            _borderDistance = group.borderSpace
            _borderThickness = group.borderWidth
            _borderRadius = group.settings.cover.borderRadius.toFloat()
        }
    }
}
