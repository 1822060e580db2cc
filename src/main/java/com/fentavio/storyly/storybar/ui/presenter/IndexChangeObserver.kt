/*
 * Holds the current story index as an observable Int? and checks every new value against the
 * current group's story items before accepting it. When a value is accepted, the matching story
 * becomes current on the presenter, and the index is passed on to the header, the footer and the
 * group view holder. With accessibility turned on, it also hides the back or skip button at the
 * very start or end of the whole story list. When a value is rejected, the property keeps its old
 * value and the header's index is cleared.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.view.View
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.storybar.util.AccessibilityUtils
import com.fentavio.storyly.storybar.util.ListUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class IndexChangeObserver(
    private val presenter: StoryBarPresenter
) : ObservableProperty<Int?>(null) {

    /**
     * Returning true commits newValue and returning false keeps oldValue. When the group has no
     * story items, the size falls back to Int.MIN_VALUE, so every non-null index fails the first
     * check.
     */
    public override fun beforeChange(property: KProperty<*>, oldValue: Int?, newValue: Int?): Boolean {
        // Only accept an index that points to an existing story item
        if (newValue != null && newValue <= (presenter.storylyGroupItem?.storyItems?.size ?: Int.MIN_VALUE) &&
            presenter.storylyGroupItem?.storyItems?.let { ListUtils.getOrNull(it, newValue) } != null
        ) {
            // The group's currentStoryItem is set first because the next call passes it on to
            // updateStoryItem.
            presenter.storylyGroupItem?.currentStoryItem =
                presenter.storylyGroupItem?.storyItems?.getOrNull(newValue)
            presenter.updateStoryItem(presenter.storylyGroupItem?.currentStoryItem)
            // A null lazily parsed state only logs a warning with the group id, story id and
            // error. The index is still accepted.
            presenter.currentStoryItem?.stateLazy?.value ?: STRLog.warn(
                "StoryLazyParseFailed-sg:${presenter.storylyGroupItem?.id.orEmpty()}-" +
                    "s:${presenter.currentStoryItem?.id}-error:${presenter.currentStoryItem?.error}"
            )
            presenter.headerPresenter.storylyCurrentIndexObserver = newValue
            presenter.storyFooter.indexObserver = newValue
            presenter.storyGroupViewHolder.storylyCurrentIndex = newValue

            val context = presenter.context
            val storylyItemList = presenter.storyGroupItems
            val currentStorylyItem = presenter.storylyGroupItem
            var skipButton: View? = null
            var backButton: View? = null

            // With accessibility enabled, hide the navigation buttons at the start and end of the story list
            if (AccessibilityUtils.isAccessibilityEnabled(context)
                && storylyItemList != null && currentStorylyItem != null
            ) {
                // If the parent is not a View, the direction check gives null rather than false,
                // so the LTR branch is taken.
                skipButton =
                    if ((presenter.parent as? View)?.isLayoutDirectionLtr != false) {
                        presenter.binding.stNavigationRightButton
                    } else {
                        presenter.binding.stNavigationLeftButton
                    }

                backButton =
                    if ((presenter.parent as? View)?.isLayoutDirectionLtr != false) {
                        presenter.binding.stNavigationLeftButton
                    } else {
                        presenter.binding.stNavigationRightButton
                    }

                // Example: with 3 groups, the first story of the first group hides the back
                // button. Index 3 in a last group of 4 stories hides the skip button.
                val showSkipButton =
                    storylyItemList.indexOf(currentStorylyItem) == 0 && newValue == 0
                val showBackButton =
                    storylyItemList.indexOf(currentStorylyItem) == storylyItemList.size - 1 && newValue == currentStorylyItem.storyItems!!.size - 1

                backButton.visibility = if (showSkipButton) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                skipButton.visibility = if (showBackButton) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            return true
        }
        // A rejected or null index clears the header's index and leaves the footer and view holder
        // unchanged.
        presenter.headerPresenter.storylyCurrentIndexObserver = null
        return false
    }
}
