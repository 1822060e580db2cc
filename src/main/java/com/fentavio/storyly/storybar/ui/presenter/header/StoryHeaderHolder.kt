/*
 * Default header variant, which adds the pager view and the share button on top of
 * BaseHeaderHolder and sets the close and share descriptions. Its item and index properties are
 * backed by StorylyItemObserver and StoryIndexObserver, which keep the share button, pager and
 * accessibility text in step. Changes to the selected index go straight to pagerView.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.view.View
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.databinding.StoryHeaderBinding

internal class StoryHeaderHolder(
    private val storyGroup: HeaderPresenter,
    binding: StoryHeaderBinding
) : BaseHeaderHolder(storyGroup, HeaderViews(binding)) {

    val binding = binding
    override var storylyItem: StoryItem? by StorylyItemObserver(this, storyGroup)
    override var storylyCurrentIndex: Int? by StoryIndexObserver(this, storyGroup)

    val pagerView by lazy(PagerViewFactory2(this, storyGroup))

    init {
        // Reading pagerView here creates it through PagerViewFactory2. The group item is assigned
        // to it only this once, at construction.
        pagerView.storyGroupItem = storyGroup.storylyGroupItem

        binding.run {
            closeButton.contentDescription = storyGroup.localizationManager.getLocalizedString(R.string.st_desc_story_close)

            shareButton.contentDescription = storyGroup.localizationManager.getLocalizedString(R.string.st_desc_story_share)
            shareButton.setImageDrawable(shareIcon)

            // The share click only asks the presenter via onShareRequest; the clicked view is not
            // used.
            this.shareButton.setOnClickListener { view -> onShareClick(view) }
        }
    }

    override fun onSelectedIndexChanged(selectedIndex: Int?) {
        pagerView.onSelectedIndexChanged(selectedIndex)
    }

    private companion object {
        fun StoryHeaderHolder.onShareClick(view: View) {
            storyGroup.onShareRequest()
        }
    }
}
