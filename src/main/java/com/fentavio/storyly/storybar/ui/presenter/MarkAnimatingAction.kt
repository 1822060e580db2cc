/*
 * Sets StoryBarView.isAnimating to true; ClearAnimatingAction resets it.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class MarkAnimatingAction(private val storyBarView: StoryBarView) : () -> Unit {
    override fun invoke() {
        storyBarView.isAnimating = true
    }
}
