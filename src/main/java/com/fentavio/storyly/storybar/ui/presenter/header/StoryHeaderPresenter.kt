/*
 * Header of a group that is not of the Default type (Live, Ad, ...): the same bar as
 * StoryHeaderHolder with its progress bars and title, but with no share button.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.view.View
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.databinding.StoryHeaderBinding
import kotlin.properties.Delegates

internal class StoryHeaderPresenter(
    storyGroup: HeaderPresenter,
    val binding: StoryHeaderBinding
) : BaseHeaderHolder(storyGroup, HeaderViews(binding)) {

    val pagerView = HeaderState(binding.stHeaderPagerView, storyGroup.config)

    override var storylyItem: StoryItem? by Delegates.observable(null) { _, _, item ->
        storylyItemObserver.setValue(this, BaseHeaderHolder::storylyItem, item)
    }
    override var storylyCurrentIndex: Int? by Delegates.observable(null) { _, _, index ->
        pagerView.storylyCurrentIndex = index
    }

    init {
        pagerView.storyGroupItem = storyGroup.storylyGroupItem
        binding.shareButton.visibility = View.GONE
    }

    override fun onSelectedIndexChanged(selectedIndex: Int?) {
        pagerView.onSelectedIndexChanged(selectedIndex)
    }
}
