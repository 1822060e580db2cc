/*
 * Forwards a parameterless touch-up callback to the presenter's onTouchUp.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class TouchUpHandler(private val storyBar: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        storyBar.onTouchUp()
    }
}
