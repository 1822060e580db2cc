/*
 * A function object that builds a new CenterVisibilityController on every invoke, from the
 * presenter's center view holder and localization manager.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.ui.presenter.center.CenterVisibilityController

internal class CenterHolderFactory(val presenter: StoryBarPresenter) : () -> CenterVisibilityController {
    override fun invoke(): CenterVisibilityController {
        return CenterVisibilityController(presenter.binding.stCenterViewHolder, presenter.localizationManager)
    }
}
