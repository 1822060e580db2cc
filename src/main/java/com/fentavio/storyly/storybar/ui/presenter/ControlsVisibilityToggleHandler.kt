/*
 * Forwards a parameterless controls-visibility toggle callback to the presenter's
 * onControlsVisibilityToggle.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ControlsVisibilityToggleHandler(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onControlsVisibilityToggle()
    }
}
