/*
 * Forwards a next-click callback and its Boolean flag unchanged to onNextClick.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class NextClickHandler(private val presenter: StoryBarPresenter) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        presenter.onNextClick(value)
    }
}
