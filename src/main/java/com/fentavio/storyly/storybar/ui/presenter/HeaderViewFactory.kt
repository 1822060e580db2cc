/*
 * Builds the header for one story page and connects its tap, long press, dismiss and visibility
 * events to that page's StoryBarPresenter. A new HeaderPresenter is created from the page's
 * binding, config and localization manager on every call.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import com.fentavio.storyly.storybar.data.StoryNavigationDirection
import com.fentavio.storyly.storybar.ui.presenter.header.HeaderPresenter
import com.fentavio.storyly.storybar.util.AccessibilityUtils

/**
 * Creates the header presenter of a story view and wires its listeners.
 */
internal class HeaderViewFactory(
    private val context: Context,
    private val storyView: StoryBarPresenter
) : () -> HeaderPresenter {
    override fun invoke(): HeaderPresenter = HeaderPresenter(
        holder = storyView.binding.stHeaderViewHolder,
        config = storyView.config,
        localizationManager = storyView.localizationManager
    ).apply {
        storyGroupTapListener = ClosedAction(storyView)
        storyGroupLongPressListener = ShareDialogAction(context, storyView)
        storyGroupDismissListener = { storyView.close() }
        // The play toggle (shown with a screen reader on) plays an ended story again, else pauses
        // or resumes the story.
        onPlayToggleClicked = { isReplay ->
            when {
                isReplay -> storyView.replay()
                storyView.isPaused -> storyView.resume()
                else -> storyView.pause()
            }
        }
        // When the header becomes visible, the page resumes. When it is hidden and
        // accessibility is enabled, navigation direction code 1 hides the page and code 2 moves to
        // the next story. Any other code, or disabled accessibility, does nothing.
        storyGroupListener = { isVisible ->
            if (isVisible) {
                storyView.resume()
            } else {
                if (AccessibilityUtils.isAccessibilityEnabled(storyView.context)) {
                    when (StoryNavigationDirection.code(storyView.navigationDirection)) {
                        1 -> {
                            storyView.close()
                        }

                        2 -> {
                            storyView.goToNext()
                        }
                    }
                }
            }
        }
    }
}
