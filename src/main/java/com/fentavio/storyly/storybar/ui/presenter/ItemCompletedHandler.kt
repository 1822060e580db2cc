/*
 * Forwards a parameterless item-completed callback to the presenter's onItemCompleted.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ItemCompletedHandler(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onItemCompleted()
    }
}
