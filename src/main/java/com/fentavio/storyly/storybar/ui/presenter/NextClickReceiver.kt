/*
 * Passes a next-click callback and its Boolean argument unchanged to the presenter's onNextClick.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class NextClickReceiver(private val presenter: StoryBarPresenter) : (Boolean) -> Unit
{
    override fun invoke(byUser: Boolean)
    {
        presenter.onNextClick(byUser)
    }
}
