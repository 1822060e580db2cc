/*
 * Like NextClickHandler, passes the Boolean straight to the presenter's onNextClick.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class NextClickCallback(private val presenter: StoryBarPresenter) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        presenter.onNextClick(value)
    }
}
