/*
 * Lazy initializer for pagerView that wraps the header's stHeaderPagerView and the presenter
 * config in a HeaderState.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

internal class PagerViewFactory2(
    private val holder: StoryHeaderHolder,
    private val storyGroup: HeaderPresenter
) : () -> HeaderState {
    override fun invoke(): HeaderState {
        return HeaderState(
            holder.binding.stHeaderPagerView, storyGroup.config
        )
    }
}
