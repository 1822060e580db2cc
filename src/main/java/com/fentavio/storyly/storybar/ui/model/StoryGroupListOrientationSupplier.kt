/*
 * Supplies the single StoryGroupListOrientationDeserializer object through a function type, and
 * every invoke returns that same object; callers can share the one supplier held in the companion.
 */
package com.fentavio.storyly.storybar.ui.model

internal class StoryGroupListOrientationSupplier : () -> StoryGroupListOrientation.StoryGroupListOrientationDeserializer {
    companion object {
        internal val instance = StoryGroupListOrientationSupplier()
    }

    override fun invoke(): StoryGroupListOrientation.StoryGroupListOrientationDeserializer =
        StoryGroupListOrientation.StoryGroupListOrientationDeserializer
}
