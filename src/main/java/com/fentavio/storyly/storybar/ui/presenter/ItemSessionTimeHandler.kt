/*
 * Forwards a nullable Long session time unchanged to the presenter's onItemSessionTimeUpdated.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ItemSessionTimeHandler(private val presenter: StoryBarPresenter) : (Long?) -> Unit {
    override fun invoke(value: Long?) {
        presenter.onItemSessionTimeUpdated(value)
    }
}
