/*
 * Forwards an overlay visibility Boolean unchanged to the presenter's onOverlayVisibilityChange
 * method.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class OverlayVisibilityHandler(private val presenter: StoryBarPresenter) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        presenter.onOverlayVisibilityChange(value)
    }
}
