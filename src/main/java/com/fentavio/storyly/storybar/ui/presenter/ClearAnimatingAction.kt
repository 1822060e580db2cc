/*
 * Resets StoryBarView.isAnimating to false, undoing MarkAnimatingAction and the scroll actions.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ClearAnimatingAction(private val storyBarView: StoryBarView) : () -> Unit {
    override fun invoke() {
        storyBarView.isAnimating = false
    }
}
