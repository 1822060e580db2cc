/*
 * Returns a lambda that builds border drawables from the item view's border distance, thickness
 * and icon corner radius. It passes a flag that is true when the group animation is Disabled.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation
import com.fentavio.storyly.storybar.util.ui.BorderDrawable

internal fun BorderViewFactory(
    context: Context,
    state: StoryGroupItemView
): () -> Any {
    return {
        BorderDrawable(
            context,
            state.settings.groupStyling.animation == StoryGroupAnimation.Disabled
        ).apply {
            _borderDistance = state.borderDistance
            _borderThickness = state.borderThickness
            _borderRadius = state.settings.groupStyling.iconCornerRadius
        }
    }
}
