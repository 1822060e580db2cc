/*
 * Forwards a parameterless previous-click callback to the presenter's onPreviousClick.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class PreviousClickHandler(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onPreviousClick()
    }
}
