/*
 * Pushes each playback time to the item analytics' playbackTime and the header's onTick, and also
 * to the footer when one exists.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.widget.ProgressBar
import com.fentavio.storyly.storybar.R

internal class SessionTimeUpdateAction(private val storyBar: StoryBarPresenter) : (Long) -> Unit {
    override fun invoke(sessionTime: Long) {
        storyBar.storyItemAnalytics?.playbackTime = sessionTime
        storyBar.headerLayer.headerView.onTick(sessionTime)
        // The footer changes only if both the presenter and its duration are non-null; progress is
        // a whole percentage, so 30000 of 120000 gives 25, and it is left alone while seeking.
        storyBar.footerBinding.presenter?.let { footer ->
            footer.duration?.let { duration ->
                if (!footer.isSeeking) {
                    (footer.binding.progressBar as ProgressBar).progress = (sessionTime * 100 / duration).toInt()
                }
                // The time text still updates during seeking.
                footer.binding.timeText.text = footer.config.localizationManager.getLocalizedString(
                    R.string.st_long_video_time_text,
                    footer.formatTime(sessionTime)
                )
            }
        }
    }
}
