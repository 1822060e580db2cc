/*
 * Callback that shows the presenter's loading view, wired to the start of a layer load.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ShowLoadingAction(private val presenter: StoryBarPresenter) : () -> Unit
{
    override fun invoke()
    {
        presenter.loadingView.show()
    }
}
